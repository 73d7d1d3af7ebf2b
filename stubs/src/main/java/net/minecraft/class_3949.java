// Stand-in for Minecraft's WorldGenerationProgressListener (class_3949): only what this project calls.
package net.minecraft;

public interface class_3949 {
}
