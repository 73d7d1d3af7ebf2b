// Stand-in for Minecraft's Screen (class_437): only what this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_4069, class_4068 {
    protected final class_2561 title;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    public class_310 field_22787;  // client
    public int field_22789;  // width
    public int field_22790;  // height
    public class_327 field_22793;  // textRenderer

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void method_25393() { }  // tick

    public void method_25419() {  // close
        field_22787.method_1507(null);
    }

    public void method_25420(class_332 context) { }  // renderBackground

    public final void method_25423(class_310 client, int width, int height) {  // init
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25395(null);
        method_25426();
    }

    protected void method_25426() { }  // init

    protected <T extends class_364> T method_25429(T child) {  // addSelectableChild
        children.add(child);
        return child;
    }

    public void method_25432() { }  // removed

    public static boolean method_25441() {  // hasControlDown (Cmd on macOS)
        return class_310.field_1703
                ? class_3675.method_15987(0L, 343) || class_3675.method_15987(0L, 347)
                : class_3675.method_15987(0L, 341) || class_3675.method_15987(0L, 345);
    }

    public static boolean method_25442() {  // hasShiftDown
        return class_3675.method_15987(0L, 340) || class_3675.method_15987(0L, 344);
    }

    public void method_29638(List<java.nio.file.Path> paths) { }  // filesDragged

    protected <T extends class_364 & class_4068> T method_37063(T child) {  // addDrawableChild
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected void method_37064(boolean onlyChangedNarrations) { }  // narrateScreenIfNarrationEnabled

    protected void method_37066(class_364 child) {  // remove
        if (child instanceof class_4068 drawable) drawables.remove(drawable);
        children.remove(child);
        if (focused == child) focused = null;
    }

    protected void method_37067() {  // clearChildren
        drawables.clear();
        children.clear();
    }

    @Override
    public List<? extends class_364> method_25396() {  // children
        return children;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {  // render
        for (class_4068 drawable : new ArrayList<>(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_47413(class_332 context, int mouseX, int mouseY, float delta) {  // renderWithTooltip
        method_25394(context, mouseX, mouseY, delta);
    }

    public void method_49589() { }  // onDisplayed

    @Override
    public void method_25395(class_364 child) {  // setFocused: the child that takes keys and typed text
        if (focused != null && focused != child) focused.method_25365(false);
        if (child != null) child.method_25365(true);
        focused = child;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {  // mouseClicked
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {  // mouseReleased
        dragging = false;
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25405(mouseX, mouseY)) return child.method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {  // mouseDragged
        return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {  // mouseScrolled
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25405(mouseX, mouseY)) return child.method_25401(mouseX, mouseY, amount);
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {  // keyPressed: Esc closes, else the focused child
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {  // keyReleased
        return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {  // charTyped
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
