/*
 * Puts the active quest's ping on Xaero's map renderers. register installs a tick listener that
 * adds one shared renderer instance to the minimap's over-map handler, and through
 * XaeroWorldMapBridge to the World Map, as soon as each is available. On each render pass Xaero
 * calls Provider.begin, which finds the dimension of the map being drawn and keeps at most one
 * QuestData. Reader turns that quest into world coordinates and fixed boxes, and renderElement
 * then draws the icon centred on the local origin. Provider's next field is the only per-pass
 * state; it is cleared in begin, getNext and end, so a quest never carries over into a later pass.
 */
package garbevan.prominent.client.xaero;

import com.mojang.blaze3d.systems.RenderSystem;

import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestManager;
import garbevan.prominent.questing.ui.QuestWaypointPingRenderer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import xaero.common.HudMod;
import xaero.common.IXaeroMinimap;
import xaero.common.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;
import xaero.common.minimap.element.render.MinimapElementReader;
import xaero.common.minimap.element.render.MinimapElementRenderProvider;
import xaero.common.minimap.element.render.MinimapElementRenderer;
import xaero.common.minimap.render.MinimapRendererHelper;

/**
 * Draws the active quest's ping on Xaero's Minimap and, when installed, the
 * World Map, but only when the ping's dimension matches the rendered map.
 * <ul>
 *   <li>{@link QuestData} carries the ping location and icon</li>
 *   <li>{@link Provider} decides whether the active quest matches the rendered map</li>
 *   <li>{@link Reader} supplies the world position and interaction bounds</li>
 *   <li>{@link #renderElement} draws the marker</li>
 * </ul>
 */
public final class XaeroQuestMarker extends MinimapElementRenderer<QuestData, XaeroQuestMarker.Context> {
    /**
     * Side length of the square icon in unscaled units; renderElement centres it, so it spans -8
     * to 8 on both axes.
     */
    private static final int ICON_SIZE = 16;
    /**
     * Multiplier for every location other than 3, applied on top of optionalScale.
     */
    private static final float MINIMAP_MARKER_SCALE = 0.6F;
    /**
     * Multiplier for location 3, the case that Provider.begin and renderElement treat as the World
     * Map.
     */
    private static final float WORLD_MAP_MARKER_SCALE = 1.5F;
    /** Half-extent of the marker's interaction/render box. */
    private static final int BOX_RADIUS = 13;

    /** Renderer context — the quest marker needs no per-frame context. */
    public static final class Context {
    }

    /**
     * One-shot flags shared by all ticks; once a flag is true its branch in register is skipped,
     * and nothing in this class sets it back.
     */
    private static boolean minimapRegistered;
    private static boolean worldMapRegistered;

    /**
     * Private, so register is the only way to build one; it makes a single renderer with its own
     * Reader, Provider and Context.
     */
    private XaeroQuestMarker(Reader reader, Provider provider, Context context) {
        super(reader, provider, context);
    }

    public static void register() {
        XaeroQuestMarker renderer = new XaeroQuestMarker(new Reader(), new Provider(), new Context());
        // Checked once when register runs; if World Map is absent, the world-map flag is set on
        // the first tick without calling the bridge, so its classes are never touched.
        boolean worldMapPresent = FabricLoader.getInstance().isModLoaded("xaeroworldmap");
        // Registration is retried every tick until the map mods have initialised.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The renderer is added only after both HudMod.INSTANCE and its minimap exist; until
            // then the tick does nothing and the next tick tries again.
            if (!minimapRegistered && HudMod.INSTANCE != null && HudMod.INSTANCE.getMinimap() != null) {
                HudMod.INSTANCE.getMinimap().getOverMapRendererHandler().add(renderer);
                minimapRegistered = true;
            }
            // When World Map is present, tryRegister returns false until its handler and HudMod
            // are ready, so the flag stays false and the attempt repeats each tick.
            if (!worldMapRegistered && (!worldMapPresent || XaeroWorldMapBridge.tryRegister(renderer))) {
                worldMapRegistered = true;
            }
        });
    }

    /** Renders on the minimap and the world map. */
    public boolean shouldRender(int location) {
        // Location 3 gets the world-map scale and the open-map dimension lookup; the other
        // accepted value uses the minimap path.
        return location == 1
            || location == 3;
    }

    /**
     * Draws around the current local origin and always returns true.
     */
    @Override
    public boolean renderElement(int location, boolean highlighted, boolean outOfBounds, class_332 guiGraphics,
            class_4597.class_4598 bufferSource, class_327 font, class_276 framebuffer,
            MinimapRendererHelper helper, class_1297 renderEntity, class_1657 player, double renderX, double renderY,
            double renderZ, int elementIndex, double optionalDepth, float optionalScale, QuestData element,
            double partialX, double partialY, boolean cave, float partialTicks) {
        class_4587 matrices = guiGraphics.method_51448();
        // The shift by optionalDepth along the third axis happens before scaling, so the scale
        // does not change that depth.
        matrices.method_46416(0.0F, 0.0F, (float) optionalDepth);

        float markerScale = location == 3
            ? WORLD_MAP_MARKER_SCALE : MINIMAP_MARKER_SCALE;
        // A non-positive optionalScale falls back to 1. For example, optionalScale 2.0 at location
        // 3 gives 2.0 × 1.5 = 3.0, so the 16-unit icon covers 48 units; optionalScale 0 elsewhere
        // gives 0.6, about 9.6 units.
        float scale = (optionalScale > 0.0F ? optionalScale : 1.0F) * markerScale;
        // The third axis stays at 1, so only the on-screen size changes.
        matrices.method_22905(scale, scale, 1.0F);

        // Blending is switched on and the shader colour reset to opaque white, so a translucent
        // icon blends and no earlier colour tints the marker.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Draw the ping icon, or a square in the ping colour when there is no icon.
        class_2960 icon = QuestWaypointPingRenderer.iconTexture(element.getPingIcon());
        // Integer half of ICON_SIZE; both the icon and the fallback square span -half to half,
        // which centres them on the origin.
        int half = ICON_SIZE / 2;
        if (icon != null) {
            // The whole texture is drawn from UV (0,0), with the texture size equal to the quad
            // size, so a 16x16 icon maps one to one.
            guiGraphics.method_25290(icon, -half, -half, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        } else {
            // The fallback fills the same 16x16 area, using getPingColor as the fill colour.
            guiGraphics.method_25294(-half, -half, half, half, element.getPingColor());
        }
        return true;
    }

    /**
     * preRender and postRender do nothing; the marker sets its render state inside renderElement.
     */
    public void preRender(int location, class_1297 renderEntity, class_1657 player, double renderX, double renderY,
            double renderZ, IXaeroMinimap modMain,
            class_4597.class_4598 bufferSource,
            MultiTextureRenderTypeRendererProvider multiTextureRenderers) {
    }

    public void postRender(int location, class_1297 renderEntity, class_1657 player, double renderX, double renderY,
            double renderZ, IXaeroMinimap modMain,
            class_4597.class_4598 bufferSource,
            MultiTextureRenderTypeRendererProvider multiTextureRenderers) {
    }

    /** Yields the active quest only when its ping dimension matches the rendered map. */
    private static final class Provider extends MinimapElementRenderProvider<QuestData, Context> {
        /**
         * The single candidate for the current pass; null means there is nothing to draw.
         */
        private QuestData next;

        @Override
        public void begin(int location, Context context) {
            // Cleared first, so an early return below leaves nothing over from an earlier pass.
            next = null;
            class_310 mc = class_310.method_1551();
            QuestData quest = QuestManager.getActive();
            // No active quest, a quest with no ping, or a null mc.field_1687 ends the pass with
            // nothing to draw.
            if (quest == null || !quest.hasPing() || mc.field_1687 == null) return;
            // Location 3 asks the bridge for the dimension open in World Map; any other location
            // takes the identifier from mc.field_1687.
            class_2960 mapDimension = location == 3
                ? XaeroWorldMapBridge.getOpenMapDimensionId()
                : mc.field_1687.method_27983().method_29177();
            // A null map dimension, such as when there is no World Map session, counts as no
            // match; otherwise matchesDimension compares it with the quest's ping dimension.
            if (mapDimension != null && QuestWaypointPingRenderer.matchesDimension(mapDimension, quest.getPingDimension())) {
                next = quest;
            }
        }

        @Override
        public boolean hasNext(int location, Context context) {
            // True at most once per pass, because getNext clears next.
            return next != null;
        }

        @Override
        public QuestData getNext(int location, Context context) {
            // Handing out the quest and clearing next makes the provider yield exactly one element
            // and then report no more.
            QuestData result = next;
            next = null;
            return result;
        }

        @Override
        public void end(int location, Context context) {
            // Cleared again in case a pass ends before getNext is called.
            next = null;
        }
    }

    /** Reads the ping position and a small interaction/render box around it. */
    private static final class Reader extends MinimapElementReader<QuestData, Context> {
        @Override
        public boolean isHidden(QuestData element, Context context) {
            // Never hidden; all filtering happens in Provider.begin.
            return false;
        }

        @Override
        public double getRenderX(QuestData element, Context context, float partialTicks) {
            // World coordinates come straight from the ping; partialTicks is ignored, so no
            // interpolation is done.
            return element.getPingX();
        }

        @Override
        public double getRenderY(QuestData element, Context context, float partialTicks) {
            return element.getPingY();
        }

        @Override
        public double getRenderZ(QuestData element, Context context, float partialTicks) {
            return element.getPingZ();
        }

        @Override
        public int getInteractionBoxLeft(QuestData element, Context context, float partialTicks) {
            // The interaction box and the render box are the same fixed square, -13 to 13 on both
            // axes, 26 units per side and centred on the ping.
            return -BOX_RADIUS;
        }

        @Override
        public int getInteractionBoxRight(QuestData element, Context context, float partialTicks) {
            return BOX_RADIUS;
        }

        @Override
        public int getInteractionBoxTop(QuestData element, Context context, float partialTicks) {
            return -BOX_RADIUS;
        }

        @Override
        public int getInteractionBoxBottom(QuestData element, Context context, float partialTicks) {
            return BOX_RADIUS;
        }

        @Override
        public int getRenderBoxLeft(QuestData element, Context context, float partialTicks) {
            return -BOX_RADIUS;
        }

        @Override
        public int getRenderBoxRight(QuestData element, Context context, float partialTicks) {
            return BOX_RADIUS;
        }

        @Override
        public int getRenderBoxTop(QuestData element, Context context, float partialTicks) {
            return -BOX_RADIUS;
        }

        @Override
        public int getRenderBoxBottom(QuestData element, Context context, float partialTicks) {
            return BOX_RADIUS;
        }

        @Override
        public int getLeftSideLength(QuestData element, class_310 client) {
            return 0;
        }

        @Override
        public String getMenuName(QuestData element) {
            // The menu name and the filter name are both the plain string of the quest title.
            return element.getTitle().getString();
        }

        @Override
        public String getFilterName(QuestData element) {
            return element.getTitle().getString();
        }

        @Override
        public int getMenuTextFillLeftPadding(QuestData element) {
            return 0;
        }

        @Override
        public int getRightClickTitleBackgroundColor(QuestData element) {
            return 0;
        }

        /**
         * Returning true lets the fixed ±13 boxes follow optionalScale, in the same way
         * renderElement scales the icon.
         */
        public boolean shouldScaleBoxWithOptionalScale() {
            return true;
        }
    }
}
