// Stand-in for the maker's Prominent Base PrimordialForgeHooks: the listener the base mod calls when a player finishes forging.
package garbevan.prominentbase.data.primordialforge;

import java.util.function.Consumer;

import net.minecraft.class_3222;

public final class PrimordialForgeHooks {
    public static Consumer<class_3222> doneListener = player -> {};

    private PrimordialForgeHooks() {}
}
