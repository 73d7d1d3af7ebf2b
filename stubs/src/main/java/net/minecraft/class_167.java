// Stand-in for Minecraft's AdvancementProgress (class_167): only what this project calls.
package net.minecraft;

/** One player's progress on one advancement: which criteria are obtained. */
public class class_167 {
    private final java.util.Set<String> criteria;
    private final java.util.Set<String> obtained = new java.util.HashSet<>();

    public class_167(java.util.Set<String> criteria) {
        this.criteria = criteria;
    }

    public boolean obtain(String criterion) { return criteria.contains(criterion) && obtained.add(criterion); }
    public Iterable<String> method_731() { return criteria.stream().filter(c -> !obtained.contains(c)).toList(); }  // getUnobtainedCriteria
    public boolean method_740() { return !criteria.isEmpty() && obtained.containsAll(criteria); }  // isDone
}
