// Stand-in for Minecraft's VertexConsumerProvider (class_4597): only what this project calls.
package net.minecraft;

public interface class_4597 {

    public static class class_4598 {
        public void method_22993() { }  // draw
    }
}
