/*
 * Draws a pulsing, amber, see-through curtain off the north face of entrance blocks near the
 * player. A client tick handler rescans loaded chunks around the player on a cooldown and fills
 * the shared POSITIONS list. The world-render handler reads that list every frame to build slice
 * quads. Both handlers run on the client thread, and register must be called once to hook them up.
 * Per frame, one sine wave drives the curtain's length, opacity and green tint. The quads are then
 * sorted back to front and drawn from both sides.
 */
package garbevan.prominent.client.render;

import garbevan.prominent.registry.BlockRegistry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renders a breathing curtain of translucent amber "fog" off the north face of
 * every entrance block.
 *
 * <p>The curtain is a stack of {@value #SLICES} axis-aligned quads that fade out
 * with distance from the face. It is skipped where the north neighbour is another
 * entrance block or an opaque full cube.
 *
 * <h2>Rendering</h2>
 * Drawn in {@link WorldRenderEvents#AFTER_ENTITIES} with a translucent entity
 * layer. The small white texture contributes nothing; the vertex colour does.
 *
 * <h2>Performance</h2>
 * No per-frame world scans. Entrance block positions are collected every
 * {@value #SCAN_INTERVAL_TICKS} ticks, and the fog is only generated for blocks
 * within {@value #MAX_RENDER_DISTANCE} blocks.
 */
public final class EntranceBlockFogRenderer {

    /** Opaque white, so vertex colour is the whole story. */
    private static final class_2960 WHITE_TEXTURE = new class_2960("prominent", "textures/misc/white.png");

    // ---- Tuning ----------------------------------------------------------

    /** The fog colour's fixed red and blue channels. */
    private static final float COLOR_R = 1.0f;
    /**
     * Blue stays zero and red stays full, so only the green channel changes the shade between the
     * two limits below.
     */
    private static final float COLOR_B = 0.0f;

    /** Range of the green channel as the fog breathes. */
    private static final float COLOR_G_LOW  = 0.6666667f;
    private static final float COLOR_G_HIGH = 0.7490196f;

    /**
     * Number of parallel planes stacked out from each face. Each plane adds eight vertices per
     * block per frame.
     */
    private static final int SLICES = 40;

    /** Plane extent that the breath leans on, in blocks. */
    private static final float MAX_EXTENT     = 3.0f;

    /**
     * Peak opacity of the plane nearest the face. The breath lowers it to half at the trough, and
     * the slice falloff and distance fade reduce it further.
     */
    private static final float BASE_ALPHA = 0.28f;

    /** Time for one full breath. */
    private static final float BREATHE_PERIOD_TICKS = 50.0f;

    /**
     * Ticks between rescans. A newly placed or broken block can take up to this long to gain or
     * lose its curtain.
     */
    private static final int SCAN_INTERVAL_TICKS = 10;

    /**
     * Upper limit on the scan radius in chunks. The value read from the client options can only
     * make it smaller. A radius of 6 covers a 13×13 chunk square.
     */
    private static final int SCAN_CHUNK_RADIUS = 6;

    /**
     * Faces farther than this many blocks from the camera are skipped entirely.
     */
    private static final double MAX_RENDER_DISTANCE = 96.0;

    /**
     * Width of the fade band inside the render distance. Full strength is kept up to 80 blocks,
     * and at 88 blocks the factor is (96 − 88) / 16 = 0.5.
     */
    private static final double FADE_DISTANCE = 16.0;

    // ---- Scan state (client thread only) ----------------------------------

    private static final List<class_2338> POSITIONS = new ArrayList<>();

    /**
     * Starts at zero, so the first tick with a world scans at once: the pre-decrement gives −1,
     * which is not greater than 0.
     */
    private static int scanCooldown;

    private EntranceBlockFogRenderer() {
    }

    /**
     * Each call adds another pair of handlers, so calling this twice would scan twice and draw
     * every curtain twice.
     */
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(EntranceBlockFogRenderer::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(EntranceBlockFogRenderer::render);
    }

    private static void tick(class_310 client) {
        // Without a world or player, stale positions are dropped and the cooldown is reset, so the
        // next world is scanned on its first tick.
        if (client.field_1687 == null || client.field_1724 == null) {
            POSITIONS.clear();
            scanCooldown = 0;
            return;
        }

        if (--scanCooldown > 0) {
            return;
        }

        scanCooldown = SCAN_INTERVAL_TICKS;
        // The list is rebuilt from scratch, which removes blocks that have been broken or have
        // left the scan area.
        POSITIONS.clear();

        class_638 world = client.field_1687;
        class_1923 center = client.field_1724.method_31476();
        int radius = Math.min(client.field_1690.method_42503().method_41753(), SCAN_CHUNK_RADIUS);

        for (int cx = -radius; cx <= radius; cx++) {
            for (int cz = -radius; cz <= radius; cz++) {
                // The false argument means chunks that are not loaded come back as null and are
                // skipped, not loaded.
                class_2818 chunk = world.method_2935().method_12126(center.field_9181 + cx, center.field_9180 + cz, false);
                if (chunk == null) {
                    continue;
                }

                class_2826[] sections = chunk.method_12006();
                for (int s = 0; s < sections.length; s++) {
                    class_2826 section = sections[s];
                    // A section is skipped when it is empty or when the predicate over its
                    // block-state container finds no entrance block state. Only sections that pass
                    // this cheaper test get the 4,096-block loop.
                    if (section == null || section.method_38292()
                            || !section.method_12265().method_19526(st -> st.method_27852(BlockRegistry.ENTRANCE_BLOCK))) {
                        continue;
                    }

                    int baseX = chunk.method_12004().method_8326();
                    // Each section is 16 blocks tall and counted up from the chunk's bottom Y.
                    // With a bottom of −64, section 5 starts at −64 + 80 = 16.
                    int baseY = chunk.method_31607() + (s << 4);
                    int baseZ = chunk.method_12004().method_8328();

                    for (int y = 0; y < 16; y++) {
                        for (int z = 0; z < 16; z++) {
                            for (int x = 0; x < 16; x++) {
                                if (section.method_12254(x, y, z).method_27852(BlockRegistry.ENTRANCE_BLOCK)) {
                                    POSITIONS.add(new class_2338(baseX + x, baseY + y, baseZ + z));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static void render(WorldRenderContext context) {
        if (POSITIONS.isEmpty()) {
            return;
        }

        class_638 world = class_310.method_1551().field_1687;
        if (world == null) {
            return;
        }

        class_4597 consumers = context.consumers();
        if (consumers == null) {
            return;
        }

        // Reducing world time modulo 240000 keeps the float small enough to stay precise. Since
        // 240000 is 4800 whole 50-tick breaths, the wave does not jump when the time wraps.
        float phase = (world.method_8510() % 240000L + context.tickDelta()) * (float) (Math.PI * 2 / BREATHE_PERIOD_TICKS);
        // wave runs from 0 to 1. The lines below map it to extent 2.7–3.0 blocks, alpha factor
        // 0.5–1 and green between the two limits.
        float wave = 0.5f + 0.5f * (float) Math.sin(phase);

        float breathe = 0.5f + 0.5f * wave;

        float extent = MAX_EXTENT * (0.9f + 0.1f * wave);
        float alpha = BASE_ALPHA * breathe;

        float green = COLOR_G_LOW + (COLOR_G_HIGH - COLOR_G_LOW) * wave;

        class_243 cam = context.camera().method_19326();

        // [x, y, planeZ, alpha]
        List<float[]> quads = new ArrayList<>();
        // A single mutable position is reused for every neighbour lookup, so the loop does not
        // create an object per block.
        class_2338.class_2339 neighbor = new class_2338.class_2339();

        for (class_2338 pos : POSITIONS) {
            // Distance to the block centre.
            double dist = Math.sqrt(pos.method_40081(cam.field_1352 - 0.5, cam.field_1351 - 0.5, cam.field_1350 - 0.5));
            if (dist > MAX_RENDER_DISTANCE) {
                continue;
            }
            // Equals 1 for faces within 80 blocks and falls linearly to 0 at MAX_RENDER_DISTANCE.
            float distFade = (float) Math.min(1.0, (MAX_RENDER_DISTANCE - dist) / FADE_DISTANCE);

            // Skip blocks whose north side is covered by another entrance block
            // or an opaque full cube.
            neighbor.method_25505(pos, class_2350.field_11043);
            class_2680 adjacent = world.method_8320(neighbor);
            if (adjacent.method_27852(BlockRegistry.ENTRANCE_BLOCK) || adjacent.method_26216(world, neighbor)) {
                continue;
            }

            float faceAlpha = alpha * distFade;
            // Plane i sits 0.02 + extent·i/SLICES blocks north of the face (toward −Z), so the
            // first plane does not lie exactly on the block face. Its alpha is scaled by (1 −
            // i/40)². For example, i = 20 with extent 3 sits 1.52 blocks out at a quarter of the
            // face alpha.
            for (int i = 0; i < SLICES; i++) {
                float frac = i / (float) SLICES;
                float fade = 1.0f - frac;
                // Quadratic falloff away from the face.
                quads.add(new float[]{
                        pos.method_10263(),
                        pos.method_10264(),
                        pos.method_10260() - 0.02f - extent * frac,
                        faceAlpha * fade * fade,
                });
            }
        }

        if (quads.isEmpty()) {
            return;
        }

        // Draw the farthest planes first, ordered by distance along Z.
        float camZ = (float) cam.field_1350;
        // Every plane faces along Z, so distance along Z alone gives a back-to-front order.
        // Drawing the farthest first lets the translucent layers blend in the right order.
        quads.sort((a, b) -> Float.compare(Math.abs(b[2] - camZ), Math.abs(a[2] - camZ)));

        class_4587 matrices = context.matrixStack();
        matrices.method_22903();
        // Vertices use absolute world coordinates. Moving the origin back by the camera position
        // puts them in camera space, and the pop after drawing restores the matrix stack.
        matrices.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
        Matrix4f mat = matrices.method_23760().method_23761();
        Matrix3f normalMat = matrices.method_23760().method_23762();

        class_4588 buffer = consumers.getBuffer(class_1921.method_42600(WHITE_TEXTURE));

        // Each entry becomes a 1×1 square spanning the block's x and y at the stored z.
        for (float[] q : quads) {
            float x0 = q[0];
            float y0 = q[1];
            float z = q[2];
            float a = q[3];

            // Both windings, so the plane shows from either side.
            vertex(buffer, mat, normalMat, x0, y0, z, green, a);
            vertex(buffer, mat, normalMat, x0, y0 + 1, z, green, a);
            vertex(buffer, mat, normalMat, x0 + 1, y0 + 1, z, green, a);
            vertex(buffer, mat, normalMat, x0 + 1, y0, z, green, a);

            vertex(buffer, mat, normalMat, x0 + 1, y0, z, green, a);
            vertex(buffer, mat, normalMat, x0 + 1, y0 + 1, z, green, a);
            vertex(buffer, mat, normalMat, x0, y0 + 1, z, green, a);
            vertex(buffer, mat, normalMat, x0, y0, z, green, a);
        }

        matrices.method_22909();
    }

    /**
     * The UV is fixed at the centre of the white texture so every sample is white. The overlay is
     * the default one, and the normal is −Z, facing north away from the block.
     */
    private static void vertex(class_4588 buffer, Matrix4f mat, Matrix3f normalMat,
                               float x, float y, float z, float green, float alpha) {
        buffer.method_22918(mat, x, y, z)
                .method_22915(COLOR_R, green, COLOR_B, alpha)
                .method_22913(0.5f, 0.5f)
                .method_22922(class_4608.field_21444)
                // Full brightness.
                .method_22916(15728880)
                .method_23763(normalMat, 0.0f, 0.0f, -1.0f)
                .method_1344();
    }
}
