// Stand-in for Minecraft's DrawContext (class_332): only what this project calls. Nothing is drawn; each draw call is recorded in `drawn`, and handed to the vertex consumers when the context is flushed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers;
    /** One line per draw call, e.g. "fill 0 0 10 10 #ff000000", "texture ns:path 1 2 16 16", "text Hello 4 5 #ffffff". */
    public final List<String> drawn = new ArrayList<>();
    private int flushed;  // how many of `drawn` a flush has handed on

    public class_332() {
        this(class_310.method_1551(), new class_4597.class_4598());
    }

    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
        this.client = client;
        this.vertexConsumers = vertexConsumers;
    }

    private int text(String text, int x, int y, int color) {
        drawn.add("text " + text + " " + x + " " + y + " #" + Integer.toHexString(color));
        return x + client.field_1772.method_1727(text);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {  // drawTexture
        drawn.add("texture " + texture + " " + x + " " + y + " " + width + " " + height);
    }
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {  // drawTexture
        drawn.add("texture " + texture + " " + x + " " + y + " " + width + " " + height);
    }
    public void method_25294(int x1, int y1, int x2, int y2, int color) {  // fill
        drawn.add("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " #" + Integer.toHexString(color));
    }
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {  // fillGradient
        drawn.add("gradient " + x1 + " " + y1 + " " + x2 + " " + y2 + " #" + Integer.toHexString(colorStart) + " #" + Integer.toHexString(colorEnd));
    }
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { return text(text.getString(), x, y, color); }  // drawTextWithShadow
    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) { return text(text.asString(), x, y, color); }  // drawTextWithShadow
    public void method_44379(int x1, int y1, int x2, int y2) { }  // enableScissor
    public void method_44380() { }  // disableScissor
    public void method_49697(class_2960 texture, int x, int y, int width, int height, int outerSliceSize, int centerSliceWidth, int centerSliceHeight, int u, int v, int unused) {  // drawNineSlicedTexture
        drawn.add("texture " + texture + " " + x + " " + y + " " + width + " " + height);
    }
    public int method_51421() { return client.method_22683().method_4486(); }  // getScaledWindowWidth
    public void method_51422(float red, float green, float blue, float alpha) { com.mojang.blaze3d.systems.RenderSystem.setShaderColor(red, green, blue, alpha); }  // setShaderColor
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) { return text(text.asString(), x, y, color); }  // drawText
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) { return text(text, x, y, color); }  // drawText
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) { drawn.add("tooltip " + text.getString()); }  // drawTooltip
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { return text(text.getString(), x, y, color); }  // drawText
    public int method_51443() { return client.method_22683().method_4502(); }  // getScaledWindowHeight
    public void method_51447(class_327 textRenderer, java.util.List<class_5481> lines, int x, int y) { drawn.add("tooltip " + lines.size() + " lines"); }  // drawOrderedTooltip
    public class_4587 method_51448() { return matrices; }  // getMatrices
    public class_4597.class_4598 method_51450() { return vertexConsumers; }  // getVertexConsumers
    public void method_51452() {  // draw: what was drawn since the last flush goes to the vertex consumers, which draw it
        vertexConsumers.drawn.addAll(drawn.subList(flushed, drawn.size()));
        flushed = drawn.size();
    }
}
