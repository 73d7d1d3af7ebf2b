// Stand-in for Minecraft's Tooltip (class_7919): only what this project calls.
package net.minecraft;

import java.util.List;

public class class_7919 {
    private final class_2561 content;

    private class_7919(class_2561 content) {
        this.content = content;
    }

    public List<class_5481> method_47405(class_310 client) {  // getLines: wrapped at 170 pixels
        return client.field_1772.method_1728(content, 170);
    }

    public static class_7919 method_47407(class_2561 content) { return new class_7919(content); }  // of
}
