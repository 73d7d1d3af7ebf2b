// Stand-in for AzureLib's AzRendererPipelineContext: the per-render state a layer reads and changes.
package mod.azure.azurelib.rewrite.render;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

public class AzRendererPipelineContext<T> {
    private final AzRendererPipeline<T> pipeline;
    private final T animatable;
    private final class_4587 poseStack;
    private final class_4597 multiBufferSource;
    private class_1921 renderType;
    private class_4588 vertexConsumer;
    private int packedLight;
    private float red = 1.0F;
    private float green = 1.0F;
    private float blue = 1.0F;
    private float alpha = 1.0F;

    public AzRendererPipelineContext(AzRendererPipeline<T> pipeline, T animatable, class_4587 poseStack,
            class_4597 multiBufferSource, class_1921 renderType, int packedLight) {
        this.pipeline = pipeline;
        this.animatable = animatable;
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.renderType = renderType;
        this.packedLight = packedLight;
        this.vertexConsumer = multiBufferSource.getBuffer(renderType);
    }

    public T animatable() { return animatable; }
    public class_4587 poseStack() { return poseStack; }
    public class_4597 multiBufferSource() { return multiBufferSource; }
    public AzRendererPipeline<T> rendererPipeline() { return pipeline; }
    public class_1921 renderType() { return renderType; }
    public class_4588 vertexConsumer() { return vertexConsumer; }
    public int packedLight() { return packedLight; }
    public float red() { return red; }
    public float green() { return green; }
    public float blue() { return blue; }
    public float alpha() { return alpha; }

    public void setRenderType(class_1921 renderType) { this.renderType = renderType; }
    public void setVertexConsumer(class_4588 vertexConsumer) { this.vertexConsumer = vertexConsumer; }
    public void setPackedLight(int packedLight) { this.packedLight = packedLight; }
    public void setRed(float red) { this.red = red; }
    public void setGreen(float green) { this.green = green; }
    public void setBlue(float blue) { this.blue = blue; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
}
