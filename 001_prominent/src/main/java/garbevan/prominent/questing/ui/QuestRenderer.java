/*
 * Draws the active quest's HUD panel every frame: a background, an arrow pointing toward the quest
 * target relative to where the player faces, the title, and up to five objectives with completion
 * dots. When the quest text changes, a typing animation erases the old text over the first half of
 * the animation and types the new text over the second half. The animation is clocked by client
 * world ticks, and its state lives in static fields of a local class that persist across calls.
 * Display components are rebuilt only when the source version or the tick counter changes. Quests
 * whose components fail a structure check skip the animation and snap to the new text.
 */
package garbevan.prominent.questing.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestManager;
import garbevan.prominent.questing.backend.QuestObjective;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5481;

public class QuestRenderer {
    private static final class_2960 BACKGROUND = new class_2960("prominent", "textures/tutorial/background.png");
    private static final class_2960 OBJ_DOT_PENDING = new class_2960("prominent", "textures/tutorial/objective_pending.png");
    private static final class_2960 OBJ_DOT_COMPLETED = new class_2960("prominent", "textures/tutorial/objective_completed.png");
    private static final int TITLE_COLOR = 0xf1892a;
    private static final int OBJECTIVE_PENDING_COLOR = 0xaaaaaa;
    private static final int OBJECTIVE_COMPLETED_COLOR = 0xffe347;

    private static final class_2960 ARROW_NONE = new class_2960("prominent", "textures/tutorial/direction/none.png");
    private static final class_2960 ARROW_N = new class_2960("prominent", "textures/tutorial/direction/north.png");
    private static final class_2960 ARROW_E = new class_2960("prominent", "textures/tutorial/direction/east.png");
    private static final class_2960 ARROW_S = new class_2960("prominent", "textures/tutorial/direction/south.png");
    private static final class_2960 ARROW_W = new class_2960("prominent", "textures/tutorial/direction/west.png");
    private static final class_2960 ARROW_NE = new class_2960("prominent", "textures/tutorial/direction/north_east.png");
    private static final class_2960 ARROW_NW = new class_2960("prominent", "textures/tutorial/direction/north_west.png");
    private static final class_2960 ARROW_SE = new class_2960("prominent", "textures/tutorial/direction/south_east.png");
    private static final class_2960 ARROW_SW = new class_2960("prominent", "textures/tutorial/direction/south_west.png");

    /**
     * Background texture size in pixels, drawn at 1:1 scale.
     */
    private static final int BG_W = 217;
    private static final int BG_H = 37;

    public static void render(class_310 client, class_332 ctx) {
        class AnimState {
            /**
             * With 20 ticks, the first 10 erase the old text and the last 10 type the new text.
             */
            static final int ANIM_TICKS = 20; // typing animation length in ticks (half-out + half-in)

            // Previous / target strings (plain strings used for animation)
            static String prevTitle = null;
            /**
             * prevTitle and prevObjs hold the text last fully shown; prevTitle stays null until
             * the first render.
             */
            static List<String> prevObjs = new java.util.ArrayList<>();

            /**
             * oldTitle, newTitle, oldObjs and newObjs are the two endpoints of the animation
             * currently running.
             */
            static String oldTitle = null;
            static String newTitle = null;
            static List<String> oldObjs = new java.util.ArrayList<>();
            static List<String> newObjs = new java.util.ArrayList<>();

            /**
             * Zero means idle; any other value counts down once per world tick.
             */
            static int ticksLeft = 0;
            /**
             * Ensures one decrement per distinct world tick, however many frames render within
             * that tick.
             */
            static long lastWorldTick = -1L;

            // Source components from quest data, compared by reference to detect changes
            static class_2561 srcTitle = null;
            /**
             * Holds the objective component objects from the last check, for reference comparison
             * against the current quest.
             */
            static final java.util.List<class_2561> srcObjTexts = new java.util.ArrayList<>();

            // Current plain strings from sources
            static String curTitle = "";
            static final List<String> curObjs = new java.util.ArrayList<>();

            // Whether this quest can render as deterministic plain text.
            static boolean animate = false;

            // Version bumped whenever source text changes
            static int srcVersion = 0;

            // Cached processed strings for the current source version and tick
            static class_5481 cachedTitle = null;
            /**
             * Drawable text built from the displayed strings, reused across frames until the
             * source version or the tick count changes.
             */
            static final java.util.List<class_5481> cachedObjs = new java.util.ArrayList<>();
            /**
             * Starts at -1 so the first frame always builds the cache.
             */
            static int cachedSrcVersion = -1;
            static int cachedTicksLeft = -1;
        }
        // Nothing is drawn without a client, a player, or an active quest.
        if (client == null || client.field_1724 == null) return;
        QuestData q = QuestManager.getActive();
        if (q == null) return;

        // Update animation state based on current quest content.
        final List<QuestObjective> objectives = q.getObjectives();
        // Change detection below compares object identity, which is cheap enough to run every
        // frame.
        final class_2561 titleText = q.getTitle();

        // A new object with identical text still bumps srcVersion, but the string comparisons
        // below keep it from starting an animation.
        boolean sourceChanged = (titleText != AnimState.srcTitle) || (objectives.size() != AnimState.srcObjTexts.size());
        if (!sourceChanged) {
            for (int i = 0; i < objectives.size(); i++) {
                if (objectives.get(i).getText() != AnimState.srcObjTexts.get(i)) {
                    sourceChanged = true;
                    break;
                }
            }
        }
        if (sourceChanged) {
            AnimState.srcTitle = titleText;
            AnimState.curTitle = titleText.getString();
            AnimState.srcObjTexts.clear();
            AnimState.curObjs.clear();
            for (QuestObjective obj : objectives) {
                AnimState.srcObjTexts.add(obj.getText());
                AnimState.curObjs.add(obj.getText().getString());
            }
            // Decided only when the source changes, not on every frame.
            AnimState.animate = prominent$shouldAnimate(q);
            AnimState.srcVersion++;
        }

        final boolean animateText = AnimState.animate;
        final String curTitle = AnimState.curTitle;
        final List<String> curObjs = AnimState.curObjs;

        // When not animating, snap animation state to the current text so no typing starts
        if (!animateText && (sourceChanged || AnimState.ticksLeft != 0 || AnimState.prevTitle == null)) {
            // When not animating, the state snaps to the current text; this also cancels an
            // animation already running if the quest switched to text that cannot animate.
            AnimState.oldTitle = curTitle;
            AnimState.newTitle = curTitle;
            AnimState.oldObjs = new java.util.ArrayList<>(curObjs);
            AnimState.newObjs = new java.util.ArrayList<>(curObjs);
            AnimState.ticksLeft = 0;
            AnimState.prevTitle = curTitle;
            AnimState.prevObjs = new java.util.ArrayList<>(curObjs);
        }

        // Initialize animation state on first run
        if (AnimState.prevTitle == null) {
            // On the first run, the current text counts as already shown, so the first quest
            // appears at once without typing.
            AnimState.prevTitle = curTitle;
            AnimState.prevObjs = new java.util.ArrayList<>(curObjs);
        }

        boolean titleChanged = !curTitle.equals(AnimState.prevTitle);
        boolean objsChanged = !curObjs.equals(AnimState.prevObjs);

        // Start a new animation when text changes (only if a deterministic plain-text animation is active)
        if (animateText && (titleChanged || objsChanged) && AnimState.ticksLeft == 0) {
            // A new animation starts only when idle; a change made mid-animation is picked up once
            // it finishes, by comparing against the text it finished on.
            AnimState.oldTitle = AnimState.prevTitle;
            AnimState.newTitle = curTitle;
            AnimState.oldObjs = new java.util.ArrayList<>(AnimState.prevObjs);
            AnimState.newObjs = new java.util.ArrayList<>(curObjs);
            AnimState.ticksLeft = AnimState.ANIM_TICKS;
        }

        // Advance ticksLeft based on world ticks (so animation progresses regardless of render FPS)
        if (animateText && AnimState.ticksLeft > 0 && client.field_1687 != null) {
            // With no world loaded, an animation pauses rather than advancing.
            long worldTick = client.field_1687.method_8510();
            if (worldTick != AnimState.lastWorldTick) {
                AnimState.lastWorldTick = worldTick;
                AnimState.ticksLeft = Math.max(0, AnimState.ticksLeft - 1);
                if (AnimState.ticksLeft == 0) {
                    // The finished animation's target becomes the baseline, so text that changed
                    // in the meantime starts a new animation on the next frame.
                    AnimState.prevTitle = AnimState.newTitle;
                    AnimState.prevObjs = new java.util.ArrayList<>(AnimState.newObjs);
                }
            }
        }

        // Recompute processed text caches only when source or tick changed
        if (AnimState.cachedSrcVersion != AnimState.srcVersion || AnimState.cachedTicksLeft != AnimState.ticksLeft) {
            // Builds display text from the strings only, so each component is rebuilt as a literal
            // of its plain string.
            AnimState.cachedSrcVersion = AnimState.srcVersion;
            AnimState.cachedTicksLeft = AnimState.ticksLeft;

            // Example with 20 ticks and half 10: left 15 gives a progress of 0.5, so "Hello" keeps
            // ceil(2.5) = 3 characters, "Hel". Left 5 gives a progress of 0.5 of the new text,
            // floor of half its length. At left 10, nothing is shown.
            java.util.function.BiFunction<String, String, String> displayFor = (oldS, newS) -> {
                if (AnimState.ticksLeft == 0) return newS;
                int total = AnimState.ANIM_TICKS; // typing animation length
                int half = total / 2;
                int left = AnimState.ticksLeft;
                if (left > half) {
                    double progress = (double)(left - half) / (double)half;
                    int len = (int)Math.ceil(oldS.length() * progress);
                    len = Math.max(0, Math.min(oldS.length(), len));
                    return oldS.substring(0, len);
                } else {
                    double progress = (double)(half - left) / (double)half;
                    int len = (int)Math.floor(newS.length() * progress);
                    len = Math.max(0, Math.min(newS.length(), len));
                    return newS.substring(0, len);
                }
            };

            // Null endpoints fall back to an empty old title and the current new title.
            String displayedTitle = animateText && AnimState.ticksLeft > 0 ? displayFor.apply(AnimState.oldTitle == null ? "" : AnimState.oldTitle, AnimState.newTitle == null ? curTitle : AnimState.newTitle) : curTitle;
            AnimState.cachedTitle = class_2561.method_43470(displayedTitle).method_30937();

            AnimState.cachedObjs.clear();
            if (animateText && AnimState.ticksLeft > 0) {
                // The shorter list is padded with empty strings, so added objectives type in from
                // blank and removed ones erase to blank.
                int max = Math.max(AnimState.oldObjs.size(), AnimState.newObjs.size());
                for (int i = 0; i < max; i++) {
                    String oOld = i < AnimState.oldObjs.size() ? AnimState.oldObjs.get(i) : "";
                    String oNew = i < AnimState.newObjs.size() ? AnimState.newObjs.get(i) : "";
                    String displayed = displayFor.apply(oOld, oNew);
                    AnimState.cachedObjs.add(class_2561.method_43470(displayed).method_30937());
                }
            } else {
                for (String objText : curObjs) {
                    AnimState.cachedObjs.add(class_2561.method_43470(objText).method_30937());
                }
            }
        }

        // Layout calculations
        int scaledW = client.method_22683().method_4486();
        int scaledH = client.method_22683().method_4502();
        // The margin is 1 percent of the scaled screen size, but never under 8 pixels.
        int baseX = Math.max(8, (int)(scaledW * 0.01));
        int baseY = Math.max(8, (int)(scaledH * 0.01));

        // Draw background
        RenderSystem.setShaderTexture(0, BACKGROUND);
        // The background is anchored at the top-left margin; the icon and text below are placed
        // relative to baseX and baseY.
        ctx.method_25290(BACKGROUND, baseX, baseY, 0, 0, BG_W, BG_H, BG_W, BG_H);

        // Prepare arrow direction
        class_2960 dirTex = ARROW_NONE;
        // The arrow stays ARROW_NONE without a target, in another dimension, or within 1 block of
        // the target.
        if (q.hasTarget()) {
            // Skip arrow if target dimension doesn't match player's dimension or player is near target
            String targetDim = q.getTargetDimension();
            // An empty target matches no world here, unlike a ping's
            boolean sameDim = targetDim != null && !targetDim.isEmpty()
                    && QuestWaypointPingRenderer.matchesDimension(client.field_1724.method_5770().method_27983().method_29177(), targetDim);
            if (!sameDim) {
                dirTex = ARROW_NONE;
            } else {
                double tx = q.getTargetX();
                double ty = q.getTargetY();
                double tz = q.getTargetZ();
                class_243 eye = client.field_1724.method_5836(1.0F);
                double dx = tx - eye.field_1352;
                double dz = tz - eye.field_1350;
                // The distance includes height, so standing directly below the target still shows
                // an arrow.
                double distSq = dx * dx + (ty - eye.field_1351) * (ty - eye.field_1351) + dz * dz;
                double radius = 1.0; // blocks
                // If the player is within the radius of the target, suppress arrow
                if (distSq <= radius * radius) {
                    dirTex = ARROW_NONE;
                } else {
                    // Builds the horizontal facing vector from yaw; at yaw 0, fx is 0 and fz is 1.
                    double yawRad = Math.toRadians(client.field_1724.method_36454());
                    double fx = -Math.sin(yawRad);
                    double fz = Math.cos(yawRad);
                    // Signed angle from facing to target, from the cross and dot products. Example
                    // at yaw 0: a target at dx -5, dz 0 gives atan2(5, 0) = π/2, the east arrow; a
                    // target straight ahead gives 0, the north arrow.
                    double relative = Math.atan2(fx * dz - fz * dx, fx * dx + fz * dz);
                    // Normalizes the angle into the range 0 to 2π, because the remainder alone
                    // keeps the sign of negative angles.
                    relative = (relative % (2 * Math.PI) + (2 * Math.PI)) % (2 * Math.PI);
                    // Adding 0.5 centers each 45 degree sector on its direction, so the sector
                    // from -22.5 to +22.5 degrees maps to north.
                    double sector = (relative / (2 * Math.PI)) * 8.0 + 0.5;
                    // The modulo folds angles just under 2π, which give a sector of 8, back to
                    // north.
                    int s = ((int)Math.floor(sector)) % 8;
                    switch (s) {
                        case 0 -> dirTex = ARROW_N;
                        case 1 -> dirTex = ARROW_NE;
                        case 2 -> dirTex = ARROW_E;
                        case 3 -> dirTex = ARROW_SE;
                        case 4 -> dirTex = ARROW_S;
                        case 5 -> dirTex = ARROW_SW;
                        case 6 -> dirTex = ARROW_W;
                        case 7 -> dirTex = ARROW_NW;
                    }
                }
            }
        } else {
            dirTex = ARROW_NONE;
        }
        RenderSystem.setShaderTexture(0, dirTex);
        // A 32 pixel icon drawn 3 pixels right of and 1 pixel below the background's corner.
        int iconSize = 32;
        int iconX = baseX + 3;
        int iconY = baseY + 1;
        ctx.method_25290(dirTex, iconX, iconY, 0, 0, iconSize, iconSize, iconSize, iconSize);

        // Draw title and objectives
        int px = iconX + iconSize + 7;
// The title sits 7 pixels right of the icon, 13 pixels down from the panel top.
int y = baseY + 13;
        ctx.method_35720(client.field_1772, AnimState.cachedTitle, px, y, TITLE_COLOR);

        // Objectives start 32 pixels below the title, at baseY + 45.
        y += 32;
        int gap = 10;
        // Render one objective per line. Choose dot based on per-objective completion state.
        int idx = 0;
        // During an animation, this list can hold more lines than the quest has objectives,
        // because of padding for removed entries.
        for (class_5481 objText : AnimState.cachedObjs) {
            // idx is incremented before use, so idx - 1 is the current index, and at most five
            // lines are drawn.
            if (idx++ >= 5) break;
            // The dot sits to the left of the text, which starts at px
            int textX = px;
            // Determine completion state for this objective using the original objectives list
            boolean completed = false;
            // Padded lines beyond the real objectives render as pending.
            if (idx - 1 < q.getObjectives().size()) {
                completed = q.getObjectives().get(idx - 1).isCompleted();
            }
            // The completed dot waits until the animation ends, while the text color switches at
            // once.
            class_2960 dot = (AnimState.ticksLeft == 0 && completed) ? OBJ_DOT_COMPLETED : OBJ_DOT_PENDING;
            int objectiveColor = completed ? OBJECTIVE_COMPLETED_COLOR : OBJECTIVE_PENDING_COLOR;
            RenderSystem.setShaderTexture(0, dot);
            ctx.method_25290(dot, textX - 18, y - 4, 0, 0, 16, 16, 16, 16);
            // Inscribe the text
            ctx.method_35720(client.field_1772, objText, textX, y, objectiveColor);
            // Each line advances 19 pixels.
            y += 9 + gap; // font line height plus gap
        }
    }

    /**
     * False for a null quest, or if the title or any objective fails the direct rendering check.
     */
    private static boolean prominent$shouldAnimate(QuestData quest) {
        if (quest == null || prominent$requiresDirectTextRendering(quest.getTitle())) {
            return false;
        }
        for (QuestObjective objective : quest.getObjectives()) {
            if (prominent$requiresDirectTextRendering(objective.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for null text, when method_10967 on the component's method_10866 result is false, or
     * when method_10855 is non-empty.
     */
    private static boolean prominent$requiresDirectTextRendering(class_2561 text) {
        return text == null
            || !text.method_10866().method_10967()
            || !text.method_10855().isEmpty();
    }
}
