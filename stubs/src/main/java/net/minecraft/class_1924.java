// Stand-in for Minecraft's EntityView (class_1924): only what this project calls.
package net.minecraft;

public interface class_1924 {
    java.util.List<class_1297> method_8333(class_1297 except, class_238 box, java.util.function.Predicate<? super class_1297> predicate);  // getOtherEntities
    java.util.List<class_1297> method_8335(class_1297 except, class_238 box);  // getOtherEntities
    <T extends class_1297> java.util.List<T> method_8390(Class<T> type, class_238 box, java.util.function.Predicate<? super T> predicate);  // getEntitiesByClass
    default java.util.List<? extends class_1657> method_18456() { return java.util.List.of(); }  // getPlayers
    class_1657 method_18470(java.util.UUID uuid);  // getPlayerByUuid
}
