// Stand-in for Minecraft's BakedModel (class_1087): only what this project calls.
package net.minecraft;

public interface class_1087 {
    default class_1058 method_4711() { return null; }  // getParticleSprite
}
