// Stand-in for Blaze3D's RenderSystem: only what this project calls. GL state calls do nothing; the shader colour is kept.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void setShader(Supplier<class_5944> shader) { }
    public static void setShaderTexture(int slot, class_2960 texture) { }
    public static void setShaderTexture(int slot, int textureId) { }
    public static void setShaderFogStart(float start) { }
    public static void setShaderFogEnd(float end) { }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }
}
