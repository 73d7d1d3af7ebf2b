package garbevan.prominent.questing.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestManager;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Draws the active quest's waypoint ping on the HUD. On-screen targets show the icon with a
 * distance readout below it, and off-screen targets are clamped to the viewport edge with a small
 * arrow that points toward the waypoint from the current viewport center.
 *
 * <p>{@link #updateProjection} computes the screen position from the world render matrices, and
 * {@link #render} draws at the latest projected position.
 */
public final class QuestWaypointPingRenderer {

    private static final int BASE_SIZE = 16;      // texture px; icons are 16x16
    private static final int FRAME = 2;           // px between the icon and the distance label
    private static final int EDGE_MARGIN = 16;    // distance from the screen edge where pings are clamped

    // Icons are drawn at half their base size on screen.
    private static final float DEFAULT_SCALE = 0.5f;
    private static final float OFFSCREEN_SCALE = 0.375f;  // 25% down from the on-screen icon
    public static final String DEFAULT_ICON_KEY = "default";

    private QuestWaypointPingRenderer() {}

    // Built-in glyph used for the default icon key.
    private static final class_2960 DEFAULT_ICON = new class_2960("prominent", "textures/tutorial/direction/none.png");
    // Off-screen direction arrow. This tutorial sprite is already oriented upward, so we rotate it to
    // point from the viewport center toward the waypoint.
    private static final class_2960 ARROW = new class_2960("prominent", "textures/tutorial/direction/north.png");
    private static final int ARROW_SIZE = 14;
    // Keep the arrow just outside the icon without pushing it all the way to the clamp edge.
    private static final int ARROW_OFFSET = 17;

    private static boolean valid = false;
    private static boolean behindCamera = false;
    private static float screenX;
    private static float screenY;
    private static double distance;
    private static String iconTextureKey;
    private static class_2960 iconTextureCached;

    /** Project this frame's waypoint onto the screen using the passed-in world matrices. */
    public static void updateProjection(WorldRenderContext context) {
        valid = false;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }

        QuestData quest = QuestManager.getActive();
        if (quest == null || !quest.hasPing() || !sameDimension(mc, quest.getPingDimension())) {
            return;
        }

        class_4184 camera = context.camera();
        if (camera == null) {
            return;
        }
        class_243 camPos = camera.method_19326();
        double tx = quest.getPingX(), ty = quest.getPingY(), tz = quest.getPingZ();

        // Camera-relative point through the modelview + projection, exactly as the framebuffer does.
        Matrix4f model = context.matrixStack().method_23760().method_23761();
        Matrix4f proj = context.projectionMatrix();
        Vector4f clip = new Vector4f((float) (tx - camPos.field_1352), (float) (ty - camPos.field_1351), (float) (tz - camPos.field_1350), 1f);
        clip.mul(model);
        clip.mul(proj);
        float w = clip.w();
        behindCamera = w <= 0f;
        if (w == 0f) w = 1f;

        float ndcX = clip.x() / w;
        float ndcY = clip.y() / w;

        int scaledWidth = mc.method_22683().method_4486();
        int scaledHeight = mc.method_22683().method_4502();
        screenX = (ndcX * 0.5f + 0.5f) * scaledWidth;
        screenY = (0.5f - ndcY * 0.5f) * scaledHeight;
        distance = camPos.method_1022(new class_243(tx, ty, tz));
        valid = true;
    }

    /** Draw the icon (or a rotated off-screen directional arrow) at the latest projected position. Call from HUD. */
    public static void render(class_332 ctx, float tickDelta) {
        if (!valid) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        QuestData quest = QuestManager.getActive();
        if (quest == null || !quest.hasPing() || !sameDimension(mc, quest.getPingDimension())) {
            return;
        }

        int scaledWidth = mc.method_22683().method_4486();
        int scaledHeight = mc.method_22683().method_4502();
        float centerX = scaledWidth / 2f;
        float centerY = scaledHeight / 2f;
        float x = screenX;
        float y = screenY;

        // Direction to the waypoint (screen space, y down). When behind the camera the projection is
        // mirrored, so flip the direction too to keep the arrow pointing the right way while clamped.
        float dx = x - centerX;
        float dy = y - centerY;
        if (behindCamera) {
            dx = -dx;
            dy = -dy;
        }
        if (dx == 0f && dy == 0f) {
            dy = -1f;
        }

        boolean offscreen = behindCamera
            || x < EDGE_MARGIN || x > scaledWidth - EDGE_MARGIN
            || y < EDGE_MARGIN || y > scaledHeight - EDGE_MARGIN;

        if (offscreen) {
            // Clamp to the viewport edge along the waypoint direction.
            float halfW = centerX - EDGE_MARGIN;
            float halfH = centerY - EDGE_MARGIN;
            float s;
            if (dx == 0f) {
                s = halfH / Math.abs(dy);
            } else if (dy == 0f) {
                s = halfW / Math.abs(dx);
            } else {
                s = Math.min(halfW / Math.abs(dx), halfH / Math.abs(dy));
            }
            x = centerX + dx * s;
            y = centerY + dy * s;
        }

        int color = quest.getPingColor(); // chosen per quest
        class_2960 head = iconTexture(quest.getPingIcon());
        float scale = offscreen ? OFFSCREEN_SCALE : DEFAULT_SCALE;
        int half = BASE_SIZE / 2;
        class_4587 matrices = ctx.method_51448();

        matrices.method_22903();
        matrices.method_46416(x, y, 0f);
        matrices.method_22905(scale, scale, 1f);

        if (head != null) {
            RenderSystem.enableBlend();
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            ctx.method_25290(head, -half, -half, 0, 0, BASE_SIZE, BASE_SIZE, BASE_SIZE, BASE_SIZE);
        } else {
            // No icon key: a plain square of the quest accent so something still appears.
            ctx.method_25294(-half, -half, half, half, color);
        }

        if (offscreen) {
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            float ux = dx / len;
            float uy = dy / len;
            double angle = Math.atan2(dx, -dy);

            matrices.method_22903();
            matrices.method_46416(ux * ARROW_OFFSET, uy * ARROW_OFFSET, 0f);
            matrices.method_22907(class_7833.field_40718.rotation((float) angle));
            RenderSystem.enableBlend();
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            ctx.method_25290(ARROW, -ARROW_SIZE / 2, -ARROW_SIZE / 2, 0, 0, ARROW_SIZE, ARROW_SIZE, ARROW_SIZE, ARROW_SIZE);
            matrices.method_22909();
        } else {
            // Distance readout sits just below the waypoint in the quest's own accent colour.
            String dist = (int) Math.round(distance) + "m";
            int tw = mc.field_1772.method_1727(dist);
            ctx.method_27535(mc.field_1772, class_2561.method_43470(dist), -tw / 2, half + FRAME + 2, color);
        }

        matrices.method_22909();
    }

    /**
     * Resolves an icon key to a texture file under {@code prominent:textures/}. Keys are RELATIVE to
     * the mod's {@code textures/} folder, with no extension, e.g.
     * {@code "icon/tools/satchels/waypoint_ping"} -> {@code prominent:textures/icon/tools/satchels/waypoint_ping.png}.
     * A key WITHOUT a slash is a shorthand for the dialogue-head directory ({@code "coriander"} ->
     * {@code prominent:textures/icon/dialogue/heads/coriander.png}); the {@link #DEFAULT_ICON_KEY}
     * maps to the built-in glyph. A null or empty key yields {@code null}.
     */
    public static class_2960 iconTexture(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        if (key.equals(iconTextureKey)) {
            return iconTextureCached;
        }
        class_2960 resolved;
        if (key.equals(DEFAULT_ICON_KEY)) {
            resolved = DEFAULT_ICON;
        } else if (key.contains("/")) {
            resolved = new class_2960("prominent", "textures/" + key + ".png");
        } else {
            resolved = new class_2960("prominent", "textures/icon/dialogue/heads/" + key + ".png");
        }
        iconTextureKey = key;
        iconTextureCached = resolved;
        return resolved;
    }

    private static boolean sameDimension(class_310 mc, String targetDimension) {
        return matchesDimension(mc.field_1724.method_5770().method_27983().method_29177(), targetDimension);
    }

    /**
     * @param worldId          the rendered world's id (e.g. {@code minecraft:the_nether})
     * @param targetDimension  the ping's dimension id (full {@code minecraft:the_nether} or just
     *                         {@code the_nether}); an empty/null target matches anywhere
     */
    public static boolean matchesDimension(class_2960 worldId, String targetDimension) {
        if (targetDimension == null || targetDimension.isEmpty()) {
            return true;
        }
        String full = worldId.toString();
        String path = worldId.method_12832();
        return full.equals(targetDimension)
            || path.equals(targetDimension);
    }

}
