// Stand-in for Minecraft's TextFieldWidget (class_342): only what this project calls.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean drawsBackground = true;
    private boolean editable = true;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {  // setText
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursor = this.text.length();
        onChanged();
    }

    public void method_1858(boolean drawsBackground) { this.drawsBackground = drawsBackground; }  // setDrawsBackground
    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }  // setChangedListener
    public boolean method_1885() { return field_22764; }  // isVisible
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }  // setPlaceholder

    private void onChanged() {
        if (changedListener != null) changedListener.accept(text);
    }

    private void write(String typed) {
        String insert = typed;
        int room = maxLength - text.length();
        if (insert.length() > room) insert = insert.substring(0, Math.max(0, room));
        text = text.substring(0, cursor) + insert + text.substring(cursor);
        cursor += insert.length();
        onChanged();
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {  // charTyped
        if (!field_22764 || !method_25370() || !editable) return false;
        if (chr < 32 || chr == 127) return false;
        write(Character.toString(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {  // keyPressed
        if (!field_22764 || !method_25370()) return false;
        switch (keyCode) {
            case 259 -> {  // backspace
                if (editable && cursor > 0) {
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                    onChanged();
                }
                return true;
            }
            case 261 -> {  // delete
                if (editable && cursor < text.length()) {
                    text = text.substring(0, cursor) + text.substring(cursor + 1);
                    onChanged();
                }
                return true;
            }
            case 263 -> { cursor = Math.max(0, cursor - 1); return true; }  // left
            case 262 -> { cursor = Math.min(text.length(), cursor + 1); return true; }  // right
            case 268 -> { cursor = 0; return true; }  // home
            case 269 -> { cursor = text.length(); return true; }  // end
            default -> { return false; }
        }
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {  // onClick: focus; the cursor goes to the end of the text
        cursor = text.length();
    }

    @Override
    protected void method_47399(class_6382 builder) {  // appendClickableNarrations
        builder.method_37034(class_6381.field_33788, class_2561.method_43470(text));
    }
}
