// Stand-in for Minecraft's ServerPlayerInteractionManager (class_3225): only what this project calls.
package net.minecraft;

public class class_3225 {
    public class_3222 field_14008;  // player
    public class_1269 method_14256(class_3222 arg0, class_1937 arg1, class_1799 arg2, class_1268 arg3) {  // interactItem: the item's use; a stack it changes takes the hand's place
        class_1271<?> result = arg2.method_7909().method_7836(arg1, arg0, arg3);
        if (result.getValue() instanceof class_1799 after && after != arg2) arg0.method_31548().method_5447(arg3 == class_1268.field_5808 ? arg0.method_31548().field_7545 : 40, after);
        return result.getResult();
    }
    /** A new player on a survival server plays in survival. */
    private final class_1934 gameMode = class_1934.field_9215;
    public class_1934 method_14257() { return gameMode; }  // getGameMode
    public class_1269 method_14262(class_3222 arg0, class_1937 arg1, class_1799 arg2, class_1268 arg3, class_3965 arg4) { return null; }  // interactBlock
    public boolean method_14266(class_2338 arg0) { return false; }  // tryBreakBlock
}
