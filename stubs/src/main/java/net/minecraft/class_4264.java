// Stand-in for Minecraft's PressableWidget (class_4264): only what this project calls.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();  // onPress

    @Override
    public void method_25348(double mouseX, double mouseY) {  // onClick
        method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {  // keyPressed: Enter, Space, keypad Enter press
        if (!field_22763 || !field_22764) return false;
        if (keyCode != 257 && keyCode != 32 && keyCode != 335) return false;
        method_25354(class_310.method_1551().method_1483());
        method_25306();
        return true;
    }

    @Override
    protected void method_47399(class_6382 builder) {  // appendClickableNarrations
        method_37021(builder);
    }

    public void method_48589(class_332 context, class_327 textRenderer, int color) { }  // drawMessage
}
