// Stand-in for Minecraft's EntityView (class_1924): only what this project calls.
package net.minecraft;

public interface class_1924 {
    default java.util.List method_8333(class_1297 arg0, class_238 arg1, java.util.function.Predicate arg2) { return null; }  // getOtherEntities
    default java.util.List method_8335(class_1297 arg0, class_238 arg1) { return null; }  // getOtherEntities
    default java.util.List method_8390(Class arg0, class_238 arg1, java.util.function.Predicate arg2) { return null; }  // getEntitiesByClass
    default java.util.List method_18456() { return null; }  // getPlayers
    default class_1657 method_18470(java.util.UUID arg0) { return null; }  // getPlayerByUuid
}
