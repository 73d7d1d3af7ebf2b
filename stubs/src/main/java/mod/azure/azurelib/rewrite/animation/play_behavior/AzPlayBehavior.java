// Stand-in for AzureLib's AzPlayBehavior: only what this project calls.
package mod.azure.azurelib.rewrite.animation.play_behavior;

public record AzPlayBehavior(String name) {
}
