// Stand-in for Minecraft's Advancement (class_161): only what this project calls.
package net.minecraft;

/** An advancement as its data file defines it: here only the names of its criteria matter. */
public class class_161 {
    private final java.util.Set<String> criteria;

    public class_161(java.util.Set<String> criteria) {
        this.criteria = java.util.Set.copyOf(criteria);
    }

    public java.util.Set<String> criteriaNames() { return criteria; }
}
