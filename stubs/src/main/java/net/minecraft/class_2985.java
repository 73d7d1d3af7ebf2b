// Stand-in for Minecraft's PlayerAdvancementTracker (class_2985): only what this project calls.
package net.minecraft;

/** A player's progress on every advancement. */
public class class_2985 {
    private final java.util.Map<class_161, class_167> progress = new java.util.HashMap<>();

    public void method_12876(class_3222 player) { }  // sendUpdate
    public boolean method_12878(class_161 advancement, String criterion) { return method_12882(advancement).obtain(criterion); }  // grantCriterion
    public class_167 method_12882(class_161 advancement) { return progress.computeIfAbsent(advancement, a -> new class_167(advancement.criteriaNames())); }  // getProgress
    public void method_12890() { }  // save
}
