// Stand-in for Minecraft's DownloadingTerrainScreen (class_434): only what this project calls.
package net.minecraft;

public class class_434 extends class_437 {
    public class_434() {
        super(class_2561.method_43473());
    }

}
