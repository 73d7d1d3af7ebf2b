// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): only what this project calls.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    /** A player's label: the below-name scoreboard objective's line, if one is shown, then the name raised above it. */
    public void method_4213(class_742 player, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {  // renderLabelIfPresent
        matrices.method_22903();
        if (player.method_7327().method_1189(2) != null) {  // the stand-in's scoreboard holds no objectives, so this line never shows
            super.method_3926(player, class_2561.method_43473(), matrices, vertexConsumers, light);
            matrices.method_46416(0.0F, 9.0F * 1.15F * 0.025F, 0.0F);
        }
        super.method_3926(player, text, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
