// Stand-in for Reese's Sodium Options' SodiumVideoOptionsScreen (mixin target of a mod the host doesn't load): only the targeted members.
package me.flashyreese.mods.reeses_sodium_options.client.gui;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class SodiumVideoOptionsScreen {
    /** The name of the page tab shown, kept across openings of the screen. */
    private static final AtomicReference<class_2561> tabFrameSelectedTab = new AtomicReference<>(null);

    private final class_437 prevScreen;
    private final List<?> pages;

    public SodiumVideoOptionsScreen(class_437 prev, List<?> pages) {
        this.prevScreen = prev;
        this.pages = pages;
    }
}
