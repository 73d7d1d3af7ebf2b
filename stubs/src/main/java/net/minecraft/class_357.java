// Stand-in for Minecraft's SliderWidget (class_357): only what this project calls.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;  // value

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25344();  // applyValue
    protected abstract void method_25346();  // updateMessage

    private void setValue(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (method_46426() + 4)) / (double) (method_25368() - 8));
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {  // onClick
        setValueFromMouse(mouseX);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {  // mouseDragged
        if (button != 0) return false;
        setValueFromMouse(mouseX);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {  // keyPressed: left/right move by one pixel step
        if (keyCode == 263 || keyCode == 262) {
            float step = keyCode == 263 ? -1.0f : 1.0f;
            setValue(field_22753 + step / (method_25368() - 8));
            return true;
        }
        return false;
    }

    @Override
    public void method_47399(class_6382 builder) {  // appendClickableNarrations
        method_37021(builder);
    }
}
