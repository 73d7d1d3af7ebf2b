// Stand-in for Minecraft's ConfirmLinkScreen (class_407): only what this project calls.
package net.minecraft;

import java.util.function.Consumer;

public class class_407 extends class_410 {
    private final String link;

    public class_407(Consumer<Boolean> callback, String link, boolean linkTrusted) {
        super(callback, class_2561.method_43471(linkTrusted ? "chat.link.confirmTrusted" : "chat.link.confirm"), class_2561.method_43470(link));
        this.link = link;
    }
}
