// Stand-in for Fabric API's WorldRenderEvents: only what this project calls; listeners kept and called per world render.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(ls -> c -> ls.forEach(l -> l.afterEntities(c)));
    public static final Event<Last> LAST = new Event<>(ls -> c -> ls.forEach(l -> l.onLast(c)));

    private WorldRenderEvents() {
    }

    @FunctionalInterface
    public interface AfterEntities { void afterEntities(WorldRenderContext context); }

    @FunctionalInterface
    public interface Last { void onLast(WorldRenderContext context); }
}
