// Stand-in for Server Browser's OfficialServerListing (mixin target): only what this project calls.
package com.epherical.serverbrowser.client;

import net.minecraft.class_310;
import net.minecraft.class_500;

public class OfficialServerListing {
    private final class_500 screen;

    /** The official-server list shown on the multiplayer screen; its layout is not kept here. */
    public OfficialServerListing(class_500 screen, class_310 minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.screen = screen;
    }
}
