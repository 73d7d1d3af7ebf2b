// Stand-in for AzureLib's AzCommand (an animation command for one controller): only what this project calls.
package mod.azure.azurelib.rewrite.animation.dispatch.command;

import mod.azure.azurelib.rewrite.animation.play_behavior.AzPlayBehavior;

import net.minecraft.class_1297;

public record AzCommand(String controllerName, String animationName, AzPlayBehavior playBehavior) {
    public static AzCommand create(String controllerName, String animationName, AzPlayBehavior playBehavior) {
        return new AzCommand(controllerName, animationName, playBehavior);
    }

    /** Plays the animation on the entity's model; animation is rendering, which the stand-in does not do. */
    public void sendForEntity(class_1297 entity) {
    }
}
