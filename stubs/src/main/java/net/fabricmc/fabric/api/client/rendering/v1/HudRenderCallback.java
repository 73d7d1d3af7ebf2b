// Stand-in for Fabric API's HudRenderCallback: listeners kept and called when the HUD is drawn.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(ls -> (ctx, delta) -> ls.forEach(l -> l.onHudRender(ctx, delta)));

    void onHudRender(class_332 drawContext, float tickDelta);
}
