// Stand-in for AzureLib's AzBone: only what this project calls (a named bone of a baked model).
package mod.azure.azurelib.rewrite.model;

public class AzBone {
    private final String name;

    public AzBone(String name) {
        this.name = name;
    }
}
