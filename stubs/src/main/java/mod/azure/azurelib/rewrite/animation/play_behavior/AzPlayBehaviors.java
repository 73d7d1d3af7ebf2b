// Stand-in for AzureLib's AzPlayBehaviors: only what this project calls.
package mod.azure.azurelib.rewrite.animation.play_behavior;

public final class AzPlayBehaviors {
    public static final AzPlayBehavior LOOP = new AzPlayBehavior("loop");
    public static final AzPlayBehavior PLAY_ONCE = new AzPlayBehavior("play_once");

    private AzPlayBehaviors() {
    }
}
