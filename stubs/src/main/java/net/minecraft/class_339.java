// Stand-in for Minecraft's ClickableWidget (class_339): only what this project calls.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021 {
    protected int field_22758;  // width
    protected int field_22759;  // height
    private int x;
    private int y;
    private class_2561 message;
    private class_7919 tooltip;
    private boolean focused;
    public boolean field_22762;  // hovered
    public boolean field_22763 = true;  // active
    public boolean field_22764 = true;  // visible
    public float field_22765 = 1.0f;  // alpha

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {  // render
        if (!field_22764) return;
        field_22762 = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {  // mouseClicked
        if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25354(class_310.method_1551().method_1483());
        method_25348(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {  // mouseReleased
        return button == 0;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {  // mouseDragged
        return button == 0;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {  // isMouseOver
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    public void method_25348(double mouseX, double mouseY) { }  // onClick
    public void method_25354(class_1144 soundManager) { }  // playDownSound
    public void method_25355(class_2561 message) { this.message = message; }  // setMessage
    public class_2561 method_25369() { return message; }  // getMessage
    public void method_25358(int width) { this.field_22758 = width; }  // setWidth
    @Override public void method_25365(boolean focused) { this.focused = focused; }  // setFocused
    @Override public boolean method_25370() { return focused; }  // isFocused
    @Override public int method_25364() { return field_22759; }  // getHeight
    @Override public int method_25368() { return field_22758; }  // getWidth
    @Override public void method_46419(int y) { this.y = y; }  // setY
    @Override public void method_46421(int x) { this.x = x; }  // setX
    @Override public int method_46426() { return x; }  // getX
    @Override public int method_46427() { return y; }  // getY
    @Override public void method_48229(int x, int y) { this.x = x; this.y = y; }  // setPosition
    public void method_37021(class_6382 builder) { builder.method_37034(class_6381.field_33788, message); }  // appendDefaultNarrations
    protected abstract void method_47399(class_6382 builder);  // appendClickableNarrations
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }  // setTooltip
    public class_7919 method_51254() { return tooltip; }  // getTooltip
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) { }  // renderButton
    public void method_49604(class_332 context, class_327 textRenderer, int xMargin, int color) { }  // drawScrollableText
}
