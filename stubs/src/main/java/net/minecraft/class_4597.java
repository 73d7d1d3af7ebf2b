// Stand-in for Minecraft's VertexConsumerProvider (class_4597): only what this project calls. Buffers take vertices and draw nothing; the immediate provider keeps what draw contexts flush into it.
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    public static class class_4598 implements class_4597 {
        private final class_4588 buffer = new class_4588() { };
        /** What draw contexts flushed into this provider, one line per draw call as they record it. */
        public final java.util.List<String> drawn = new java.util.ArrayList<>();

        @Override public class_4588 getBuffer(class_1921 layer) { return buffer; }
        public void method_22993() { }  // draw
    }
}
