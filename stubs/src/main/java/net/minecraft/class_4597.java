// Stand-in for Minecraft's VertexConsumerProvider (class_4597): only what this project calls. Buffers take vertices and draw nothing.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    public static class class_4598 implements class_4597 {
        private final class_4588 buffer = new class_4588() { };

        @Override public class_4588 getBuffer(class_1921 layer) { return buffer; }
        public void method_22993() { }  // draw
    }
}
