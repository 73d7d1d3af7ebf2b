// Stand-in for Minecraft's EntityRenderer (class_897): only what this project calls.
package net.minecraft;

public class class_897<T extends class_1297> {
    public float field_4673;  // shadowRadius
    public class_898 field_4676;  // dispatcher

    public class_897() {
    }

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.method_32167();
    }

    public void method_3926(class_1297 arg0, class_2561 arg1, class_4587 arg2, class_4597 arg3, int arg4) { }  // renderLabelIfPresent
    public class_327 method_3932() { return null; }  // getTextRenderer
    public boolean method_3933(T entity, class_4604 frustum, double camX, double camY, double camZ) { return true; }  // shouldRender
}
