/*
 * Draws a full-screen black overlay whose opacity fades over time, sometimes with a centered title
 * and subtitle on top. Three sources drive it. The first is timed client blackouts started through
 * the play methods. The second is two status effects on the player. The third is a time-skip
 * presentation whose timeline starts once the player is seen in a vaaz_present dimension. tick
 * clears all state when there is no connection and starts a 70-tick blackout with a location card
 * whenever the player object changes. render picks a target alpha each frame and moves the static
 * currentAlpha toward it, limited by fade speed times the capped frame time.
 */
package garbevan.prominent.client.render;

import garbevan.prominent.client.HasturianEraClientState;
import garbevan.prominent.client.VaazEnteringAnimationClient;
import garbevan.prominent.registry.EffectRegistry;

import net.minecraft.class_1293;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_434;
import net.minecraft.class_5481;
import net.minecraft.class_746;

/**
 * Holds only static state, and the private constructor stops instances, so every caller shares one
 * overlay.
 */
public final class ScreenBlackoutOverlay {
	/**
	 * Caps the time step so a stall moves alpha by at most 0.1 s worth of fade: at 1.0 per second,
	 * a 2 s hitch changes alpha by only 0.1.
	 */
	private static final float MAX_FRAME_DELTA_SECONDS = 0.1F;
	/**
	 * Pushes the black quad forward on z; text is drawn at this offset plus 1 so it sits over the
	 * quad.
	 */
	private static final int OVERLAY_Z_OFFSET = 1000;
	/**
	 * At 50 ms per tick, 70 ticks is 3.5 seconds.
	 */
	private static final int SPAWN_BLACKOUT_DURATION_TICKS = 70;
	/**
	 * Measured in alpha per second, so 1.0 means a full fade takes one second.
	 */
	private static final float SPAWN_BLACKOUT_FADE_SPEED = 1.0F;
	private static final float TITLE_SCALE = 3.4F;
	private static final float SUBTITLE_SCALE = 1.35F;
	/**
	 * The title's vertical center sits at 44% of the screen height.
	 */
	private static final float TITLE_CENTER_Y_FACTOR = 0.44F;
	private static final float SUBTITLE_SPACING = 8.0F;
	private static final int OPAQUE = 0xFF000000;
	private static final int TITLE_COLOR = 0xFFE59A38;
	private static final int SUBTITLE_COLOR = 0xFFA0A0A0;
	private static final String VAAZ_ASSAULT_TIME_SKIP_TITLE_KEY = "cutscene.prominent.vaaz_assault.time_skip.title";
	private static final String VAAZ_ASSAULT_TIME_SKIP_SUBTITLE_KEY = "cutscene.prominent.vaaz_assault.time_skip.subtitle";

	/**
	 * Zero means there is no previous frame, so the next delta is reported as 0.
	 */
	private static long lastFrameTimeNanos;
	private static float currentAlpha;
	/**
	 * Kept after a source ends so the fade back to clear uses the speed of the last active source.
	 */
	private static float lastFadeSpeed = SPAWN_BLACKOUT_FADE_SPEED;
	private static ClientBlackout activeClientBlackout;
	private static SpawnTitleCard activeSpawnTitleCard;
	private static TimeSkipPresentation activeTimeSkipPresentation;
	/**
	 * Compared by identity in tick; a new player object starts a spawn presentation.
	 */
	private static class_746 trackedPlayer;
	/**
	 * Effect presence seen on the previous frame, used to detect when an effect has just begun.
	 */
	private static boolean instantBlackoutActive;
	private static boolean fullBlackoutActive;
	/**
	 * Remaining duration of the full-blackout effect when it was first seen, used to measure how
	 * long it has been active.
	 */
	private static int fullBlackoutStartDuration;
	private static int fullBlackoutAmplifier;
	/**
	 * Set by render and cleared only by renderLate, so renderLate can skip a second draw in the
	 * same frame.
	 */
	private static boolean renderedThisFrame;

	private ScreenBlackoutOverlay() {
	}

	public static void tick(class_310 client) {
		// When method_1562 returns null, everything is cleared, including any time skip and the
		// title compositor.
		if (client.method_1562() == null) {
			reset();
			return;
		}

		long now = System.nanoTime();
		// Expires the time skip here as well, because render may not run while the world is
		// swapping.
		if (activeTimeSkipPresentation != null && activeTimeSkipPresentation.isExpired(now)) {
			activeTimeSkipPresentation = null;
		}

		// Forgetting the player means the next player to appear triggers a spawn presentation.
		// State survives while the world exists without a player. It also survives when a time
		// skip is running, so the presentation lasts across the load.
		if (client.field_1687 == null || client.field_1724 == null) {
			trackedPlayer = null;
			if (activeTimeSkipPresentation == null && client.field_1687 == null) {
				reset();
			}
			return;
		}

		// No spawn blackout is started during a time skip, because it would compete with the
		// presentation.
		if (client.field_1724 != trackedPlayer) {
			trackedPlayer = client.field_1724;
			if (activeTimeSkipPresentation == null) {
				startSpawnPresentation(client);
			}
		}
	}

	/**
	 * Turns the amplifier into a fade speed: amplifier 0 gives 1.0 per second, and amplifier 3
	 * gives 4.0 per second.
	 */
	public static void playFade(int durationTicks, int amplifier) {
		playFade(durationTicks, getFadeSpeed(amplifier));
	}

	public static void playInstant(int durationTicks, int amplifier) {
		playInstant(durationTicks, getFadeSpeed(amplifier));
	}

	public static void playFade(int durationTicks, float fadeSpeed) {
		play(Mode.FADE, durationTicks, fadeSpeed);
	}

	public static void playInstant(int durationTicks, float fadeSpeed) {
		play(Mode.INSTANT, durationTicks, fadeSpeed);
	}

	/**
	 * Cancels any time skip but keeps the spawn title card. FADE starts from clear and fades in;
	 * INSTANT starts fully black. Resetting the frame clock makes the first step be measured from
	 * now.
	 */
	public static void play(Mode mode, int durationTicks, float fadeSpeed) {
		long now = System.nanoTime();
		activeTimeSkipPresentation = null;
		activeClientBlackout = new ClientBlackout(mode, durationTicks, fadeSpeed, now);
		currentAlpha = mode == Mode.INSTANT ? 1.0F : 0.0F;
		lastFadeSpeed = activeClientBlackout.fadeSpeed();
		lastFrameTimeNanos = now;
	}

	/**
	 * Does nothing unless a client blackout is running. It replaces that blackout with an INSTANT
	 * one lasting hold + reveal ticks, with the fade length equal to revealTicks. For example,
	 * revealTicks 40 gives speed 0.5, a 2 s fade, which is 40 ticks, so the screen stays black for
	 * holdTicks and then clears. The max(1) guards zero or negative values.
	 */
	public static void alignBlackoutWithEnteringAnimation(int holdTicks, int revealTicks) {
		if (activeClientBlackout == null) {
			return;
		}

		long now = System.nanoTime();
		float fadeSpeed = 20.0F / Math.max(1, revealTicks);
		activeClientBlackout = new ClientBlackout(Mode.INSTANT, holdTicks + revealTicks, fadeSpeed, now);
		lastFadeSpeed = fadeSpeed;
		lastFrameTimeNanos = now;
	}

	/**
	 * Clears client blackouts and the spawn card so only the presentation's own alpha curve is
	 * drawn; currentAlpha starts at 0 for when it ends.
	 */
	public static void playVaazAssaultTimeSkip() {
		long now = System.nanoTime();
		activeClientBlackout = null;
		activeSpawnTitleCard = null;
		activeTimeSkipPresentation = TimeSkipPresentation.create(now);
		currentAlpha = 0.0F;
		lastFadeSpeed = SPAWN_BLACKOUT_FADE_SPEED;
		lastFrameTimeNanos = now;
	}

	/**
	 * Fallback path: it draws only if render has not already run this frame. It always clears the
	 * flag, so it must run once per frame after any render call.
	 */
	public static void renderLate(class_332 context, float tickDelta) {
		if (!renderedThisFrame) {
			render(context, tickDelta);
		}
		renderedThisFrame = false;
	}

	public static void render(class_332 context, float tickDelta) {
		renderedThisFrame = true;

		class_310 client = class_310.method_1551();
		// The time skip is kept through frames with no player or world; everything else is reset.
		if (client.field_1724 == null || client.field_1687 == null) {
			if (activeTimeSkipPresentation == null) {
				reset();
			}
			return;
		}

		long now = System.nanoTime();
		// While a time skip runs it owns the overlay and returns early, so effects and the spawn
		// card are ignored. The post-load timeline starts only once the player is in a
		// vaaz_present dimension with no class_434 screen open. On expiry, normal processing
		// continues in the same frame.
		if (activeTimeSkipPresentation != null) {
			if (isReadyForTimeSkipPresentation(client)) {
				activeTimeSkipPresentation.markWorldRendered(now);
			}
			if (!activeTimeSkipPresentation.isExpired(now)) {
				renderTimeSkipPresentation(context, now, activeTimeSkipPresentation);
				return;
			}
			activeTimeSkipPresentation = null;
		}

		class_1293 instantBlackout = client.field_1724.method_6112(EffectRegistry.INSTANT_SCREEN_BLACKOUT);
		class_1293 fullBlackout = client.field_1724.method_6112(EffectRegistry.SCREEN_BLACKOUT);
		// Must run before the alpha step, because getFullBlackoutAlpha reads the start duration
		// this updates.
		updateFullBlackoutTracking(fullBlackout);

		boolean instantActiveNow = instantBlackout != null;
		// When the instant effect first appears, alpha jumps straight to fully black instead of
		// fading in.
		if (instantActiveNow && !instantBlackoutActive) {
			currentAlpha = 1.0F;
		}

		// Runs every frame, even with no source active, so lastFrameTimeNanos never goes stale.
		float frameDeltaSeconds = getFrameDeltaSeconds(now);
		float targetAlpha = 0.0F;
		float fadeSpeed = lastFadeSpeed;

		// Priority is client blackout, then the instant effect, then the full effect. With none of
		// them, the target is 0 and the fade uses the last speed.
		if (activeClientBlackout != null) {
			fadeSpeed = activeClientBlackout.fadeSpeed();
			targetAlpha = activeClientBlackout.getTargetAlpha(now);
		} else if (instantBlackout != null) {
			fadeSpeed = getFadeSpeed(instantBlackout.method_5578());
			targetAlpha = getInstantBlackoutAlpha(instantBlackout, tickDelta, fadeSpeed);
		} else if (fullBlackout != null) {
			fadeSpeed = getFadeSpeed(fullBlackout.method_5578());
			targetAlpha = getFullBlackoutAlpha(fullBlackout, tickDelta, fadeSpeed);
		}

		lastFadeSpeed = fadeSpeed;
		// For example, from 0.2 toward 1.0 at speed 2 per second with a 0.05 s frame, alpha
		// becomes 0.3.
		currentAlpha = stepTowards(currentAlpha, targetAlpha, fadeSpeed * frameDeltaSeconds);
		currentAlpha = class_3532.method_15363(currentAlpha, 0.0F, 1.0F);
		instantBlackoutActive = instantActiveNow;
		fullBlackoutActive = fullBlackout != null;

		// Expiry is checked after the alpha step, so the final frame still uses the blackout's own
		// target, which is near 0 at its end.
		if (activeClientBlackout != null && activeClientBlackout.isExpired(now)) {
			activeClientBlackout = null;
		}
		if (activeSpawnTitleCard != null && activeSpawnTitleCard.isExpired(now)) {
			activeSpawnTitleCard = null;
		}

		// Clears the baseline when the effect is gone, so a later application measures its fade-in
		// from its own start.
		if (fullBlackout == null) {
			fullBlackoutStartDuration = 0;
			fullBlackoutAmplifier = 0;
		}

		// Takes whichever is darker, this overlay or the entering animation's blackout.
		float effectiveAlpha = Math.max(currentAlpha, VaazEnteringAnimationClient.getBlackoutAlpha(tickDelta));
		if (effectiveAlpha <= 0.0F) {
			return;
		}

		drawBlackout(context, effectiveAlpha);
		// The spawn card is drawn only when some black is visible, but its alpha is separate from
		// the blackout's.
		renderSpawnTitleCard(context, now);
	}

	/**
	 * Draws the entering animation's blackout with tickDelta 0, and keeps any time skip on screen.
	 * It never marks the world as rendered, so here the presentation stays in its pre-load fade.
	 * It also leaves renderedThisFrame unchanged.
	 */
	public static void renderScreenOverlay(class_332 context) {
		float animationAlpha = VaazEnteringAnimationClient.getBlackoutAlpha(0.0F);
		if (animationAlpha > 0.0F) {
			drawBlackout(context, animationAlpha);
		}

		if (activeTimeSkipPresentation == null) {
			return;
		}

		long now = System.nanoTime();
		if (activeTimeSkipPresentation.isExpired(now)) {
			activeTimeSkipPresentation = null;
			return;
		}

		renderTimeSkipPresentation(context, now, activeTimeSkipPresentation);
	}

	/**
	 * Lays out the title centered at 44% of the height and the subtitle 8 px below the title's
	 * bottom. For example, with a screen height of 240 and font height 9, the title is 30.6 tall,
	 * titleY is 90.3 and subtitleY is 128.9.
	 */
	private static void renderTimeSkipPresentation(class_332 context, long now, TimeSkipPresentation presentation) {
		float blackoutAlpha = presentation.getBlackoutAlpha(now);
		if (blackoutAlpha <= 0.0F) {
			return;
		}

		drawBlackout(context, blackoutAlpha);

		float titleAlpha = presentation.getTitleAlpha(now);
		float subtitleAlpha = presentation.getSubtitleAlpha(now);
		if (titleAlpha <= 0.0F && subtitleAlpha <= 0.0F) {
			return;
		}

		float centerX = context.method_51421() / 2.0F;
		class_327 textRenderer = class_310.method_1551().field_1772;
		float titleHeight = textRenderer.field_2000 * TITLE_SCALE;
		float titleCenterY = context.method_51443() * TITLE_CENTER_Y_FACTOR;
		float titleY = titleCenterY - titleHeight / 2.0F;
		float subtitleY = titleY + titleHeight + SUBTITLE_SPACING;

		// When both alphas match, one compositor call draws both lines. Otherwise each line gets
		// its own call, so the two can fade separately.
		if (titleAlpha == subtitleAlpha) {
			TitleCardCompositor.draw(context, titleAlpha, ctx -> {
				drawCenteredScaledText(ctx, presentation.title(), centerX, titleY, TITLE_SCALE, TITLE_COLOR);
				drawCenteredScaledText(ctx, presentation.subtitle(), centerX, subtitleY, SUBTITLE_SCALE, SUBTITLE_COLOR);
			});
			return;
		}

		TitleCardCompositor.draw(context, titleAlpha, ctx -> {
			drawCenteredScaledText(ctx, presentation.title(), centerX, titleY, TITLE_SCALE, TITLE_COLOR);
		});
		TitleCardCompositor.draw(context, subtitleAlpha, ctx -> {
			drawCenteredScaledText(ctx, presentation.subtitle(), centerX, subtitleY, SUBTITLE_SCALE, SUBTITLE_COLOR);
		});
	}

	private static void drawBlackout(class_332 context, float alpha) {
		// Alpha 0.5 rounds to 128; shifting it into the top byte with zero RGB gives 0x80000000,
		// which is half-transparent black.
		int alphaInt = class_3532.method_15340(Math.round(alpha * 255.0F), 0, 255);
		// The matrix push and pop keep the z translation from leaking into later drawing.
		context.method_51448().method_22903();
		context.method_51448().method_46416(0.0F, 0.0F, OVERLAY_Z_OFFSET);
		context.method_25294(0, 0, context.method_51421(), context.method_51443(), alphaInt << 24);
		context.method_51448().method_22909();
	}

	private static boolean isReadyForTimeSkipPresentation(class_310 client) {
		// Returns false while a class_434 screen is open or the world or player is missing.
		if (client == null || client.field_1687 == null || client.field_1724 == null || client.field_1755 instanceof class_434) {
			return false;
		}

		class_2960 dimensionId = client.field_1687.method_27983().method_29177();
		// Needs the "prominent" namespace and a vaaz_present path or one of its variants.
		return "prominent".equals(dimensionId.method_12836())
				&& matchesDimension(dimensionId.method_12832(), "vaaz_present");
	}

	/**
	 * Stays fully black until the remaining time falls inside one fade length, then falls
	 * linearly. At speed 2, the fade lasts 0.5 s, so 0.25 s left gives alpha 0.5.
	 */
	private static float getInstantBlackoutAlpha(class_1293 effect, float tickDelta, float fadeSpeed) {
		float fadeDurationSeconds = 1.0F / fadeSpeed;
		float remainingSeconds = getRemainingSeconds(effect, tickDelta);
		return remainingSeconds > fadeDurationSeconds ? 1.0F : class_3532.method_15363(remainingSeconds / fadeDurationSeconds, 0.0F, 1.0F);
	}

	/**
	 * Takes the smaller of a fade-in from the recorded start and a fade-out toward the end. For
	 * example, start 100 ticks, now 90, tickDelta 0 and speed 1 give 0.5 s elapsed, so fade-in is
	 * 0.5.
	 */
	private static float getFullBlackoutAlpha(class_1293 effect, float tickDelta, float fadeSpeed) {
		float fadeDurationSeconds = 1.0F / fadeSpeed;
		float remainingSeconds = getRemainingSeconds(effect, tickDelta);
		float elapsedSeconds = Math.max(0.0F, (fullBlackoutStartDuration - effect.method_5584() + tickDelta) / 20.0F);
		float fadeInAlpha = class_3532.method_15363(elapsedSeconds / fadeDurationSeconds, 0.0F, 1.0F);
		float fadeOutAlpha = class_3532.method_15363(remainingSeconds / fadeDurationSeconds, 0.0F, 1.0F);
		return Math.min(fadeInAlpha, fadeOutAlpha);
	}

	private static float getRemainingSeconds(class_1293 effect, float tickDelta) {
		// Subtracting tickDelta smooths the countdown between ticks; the result is floored at 0.
		return Math.max(0.0F, (effect.method_5584() - tickDelta) / 20.0F);
	}

	private static float getFadeSpeed(int amplifier) {
		// The 0.001 floor keeps 1 / fadeSpeed finite: amplifier -1 gives 0, which is raised to
		// 0.001, a 1000 s fade.
		return Math.max(0.001F, amplifier + 1.0F);
	}

	private static void updateFullBlackoutTracking(class_1293 fullBlackout) {
		if (fullBlackout == null) {
			return;
		}

		// Sets a new baseline when the effect is newly seen, its amplifier changes, or its
		// duration grows as when extended. Otherwise the baseline stays put so elapsed time keeps
		// growing.
		if (!fullBlackoutActive
				|| fullBlackout.method_5578() != fullBlackoutAmplifier
				|| fullBlackout.method_5584() > fullBlackoutStartDuration) {
			fullBlackoutStartDuration = fullBlackout.method_5584();
			fullBlackoutAmplifier = fullBlackout.method_5578();
		}
	}

	private static void startSpawnPresentation(class_310 client) {
		long now = System.nanoTime();
		// A 3.5 s INSTANT blackout at 1 per second holds black for 2.5 s and then clears over 1 s.
		activeClientBlackout = new ClientBlackout(Mode.INSTANT, SPAWN_BLACKOUT_DURATION_TICKS, SPAWN_BLACKOUT_FADE_SPEED, now);
		// May be null when the dimension has no title, leaving a plain blackout.
		activeSpawnTitleCard = SpawnTitleCard.create(client, activeClientBlackout, now);
		currentAlpha = 1.0F;
		lastFadeSpeed = activeClientBlackout.fadeSpeed();
		lastFrameTimeNanos = now;
	}

	private static void renderSpawnTitleCard(class_332 context, long now) {
		// A local copy gives the lambda a fixed card even if the field is cleared later.
		SpawnTitleCard card = activeSpawnTitleCard;
		if (card == null) {
			return;
		}

		class_310 client = class_310.method_1551();
		float alpha = card.getAlpha(now);
		if (alpha <= 0.0F) {
			return;
		}

		float centerX = context.method_51421() / 2.0F;
		float titleHeight = client.field_1772.field_2000 * TITLE_SCALE;
		float titleCenterY = context.method_51443() * TITLE_CENTER_Y_FACTOR;
		float titleY = titleCenterY - titleHeight / 2.0F;
		float subtitleY = titleY + titleHeight + SUBTITLE_SPACING;

		TitleCardCompositor.draw(context, alpha, ctx -> {
			drawCenteredScaledText(ctx, card.title(), centerX, titleY, TITLE_SCALE, TITLE_COLOR);
			drawCenteredScaledText(ctx, card.subtitle(), centerX, subtitleY, SUBTITLE_SCALE, SUBTITLE_COLOR);
		});
	}

	private static void drawCenteredScaledText(class_332 context, class_5481 text, float centerX, float y, float scale, int color) {
		class_310 client = class_310.method_1551();
		context.method_51448().method_22903();
		context.method_51448().method_46416(0.0F, 0.0F, OVERLAY_Z_OFFSET + 1.0F);
		context.method_51448().method_22905(scale, scale, 1.0F);

		// Positions are divided by the scale because the matrix multiplies them again. For
		// example, centerX 200 at scale 3.4 becomes 59, and text 40 units wide starts at 39, which
		// is about 132.6 screen px.
		int scaledCenterX = Math.round(centerX / scale);
		int scaledY = Math.round(y / scale);
		int x = scaledCenterX - client.field_1772.method_30880(text) / 2;
		context.method_35720(client.field_1772, text, x, scaledY, color);

		context.method_51448().method_22909();
	}

	private static SpawnTitleData getSpawnTitleData(class_310 client) {
		// Null means no card is shown.
		if (client.field_1687 == null) {
			return null;
		}

		class_2960 dimensionId = client.field_1687.method_27983().method_29177();
		// A dimension equal to class_1937.field_25179 gets the overworld title, with its subtitle
		// chosen by the era flag.
		if (class_1937.field_25179.method_29177().equals(dimensionId)) {
			return new SpawnTitleData(
					"location_title.prominent.title.overworld",
					getOverworldEraSubtitleKey(client)
			);
		}

		if (!"prominent".equals(dimensionId.method_12836())) {
			return null;
		}

		String path = dimensionId.method_12832();
		// Past and assault share the same title and the tranquility subtitle.
		if (matchesDimension(path, "vaaz_past") || matchesDimension(path, "vaaz_assault")) {
			return new SpawnTitleData(
					"location_title.prominent.title.kingdom_of_vaaz",
					"location_title.prominent.subtitle.era_of_tranquility"
			);
		}
		if (matchesDimension(path, "vaaz_present")) {
			return new SpawnTitleData(
					"location_title.prominent.title.kingdom_of_vaaz",
					"location_title.prominent.subtitle.hasturian_era"
			);
		}
		if (matchesDimension(path, "unholy_prison")) {
			return new SpawnTitleData(
					"location_title.prominent.title.unholy_prison",
					"location_title.prominent.subtitle.era_of_tranquility"
			);
		}
		return null;
	}

	// Matches the base dimension path, its "_build" variant and its "_i_" instances.
	private static boolean matchesDimension(String path, String basePath) {
		// For example, "vaaz_past_i_3" matches "vaaz_past", but "vaaz_past_build_2" does not.
		return path.equals(basePath) || path.equals(basePath + "_build") || path.startsWith(basePath + "_i_");
	}

	private static String getOverworldEraSubtitleKey(class_310 client) {
		return shouldUseHasturianOverworldEra(client)
				? "location_title.prominent.subtitle.hasturian_era"
				: "location_title.prominent.subtitle.era_of_tranquility";
	}

	private static boolean shouldUseHasturianOverworldEra(class_310 client) {
		// Returns false for a null client; otherwise it depends only on the Hasturian era flag.
		return client != null
				&& HasturianEraClientState.isActive();
	}

	private static float getFrameDeltaSeconds(long now) {
		// The first frame after a reset reports 0 instead of a delta measured from time zero.
		if (lastFrameTimeNanos == 0L) {
			lastFrameTimeNanos = now;
			return 0.0F;
		}

		float deltaSeconds = (now - lastFrameTimeNanos) / 1_000_000_000.0F;
		lastFrameTimeNanos = now;
		// A 16.7 ms frame gives 0.0167; a 500 ms stall is cut to 0.1.
		return Math.min(deltaSeconds, MAX_FRAME_DELTA_SECONDS);
	}

	/**
	 * Never overshoots: from 0.95 toward 1 with a 0.1 step, the result is exactly 1.
	 */
	private static float stepTowards(float current, float target, float maxChange) {
		if (current < target) {
			return Math.min(current + maxChange, target);
		}
		return Math.max(current - maxChange, target);
	}

	private static void reset() {
		lastFrameTimeNanos = 0L;
		currentAlpha = 0.0F;
		lastFadeSpeed = SPAWN_BLACKOUT_FADE_SPEED;
		activeClientBlackout = null;
		activeSpawnTitleCard = null;
		activeTimeSkipPresentation = null;
		trackedPlayer = null;
		instantBlackoutActive = false;
		fullBlackoutActive = false;
		fullBlackoutStartDuration = 0;
		fullBlackoutAmplifier = 0;
		// Also releases the title compositor, as the last step of clearing all shared state.
		TitleCardCompositor.close();
	}

	public enum Mode {
		FADE,
		INSTANT
	}

	private record ClientBlackout(Mode mode, float fadeSpeed, long startTimeNanos, long endTimeNanos) {
		private ClientBlackout(Mode mode, int durationTicks, float fadeSpeed, long now) {
			// Ticks become nanoseconds at 50 ms each. Negative durations clamp to 0, so such a
			// blackout expires at once. The speed is floored like getFadeSpeed.
			this(mode, Math.max(0.001F, fadeSpeed), now, now + Math.max(0L, Math.round(durationTicks * 50_000_000.0D)));
		}

		/**
		 * INSTANT holds at 1 and then fades out; FADE fades in, holds, and fades out. For a FADE
		 * of 0.6 s at speed 2, both curves meet at 0.3 s, so alpha peaks at 0.6 and never reaches
		 * 1.
		 */
		private float getTargetAlpha(long now) {
			float fadeDurationSeconds = 1.0F / fadeSpeed;
			float remainingSeconds = getRemainingSeconds(now);
			if (mode == Mode.INSTANT) {
				return remainingSeconds > fadeDurationSeconds ? 1.0F : class_3532.method_15363(remainingSeconds / fadeDurationSeconds, 0.0F, 1.0F);
			}

			float elapsedSeconds = getElapsedSeconds(now);
			float fadeInAlpha = class_3532.method_15363(elapsedSeconds / fadeDurationSeconds, 0.0F, 1.0F);
			float fadeOutAlpha = class_3532.method_15363(remainingSeconds / fadeDurationSeconds, 0.0F, 1.0F);
			return Math.min(fadeInAlpha, fadeOutAlpha);
		}

		private boolean isExpired(long now) {
			return now >= endTimeNanos;
		}

		private float getElapsedSeconds(long now) {
			return Math.max(0.0F, (now - startTimeNanos) / 1_000_000_000.0F);
		}

		private float getRemainingSeconds(long now) {
			return Math.max(0.0F, (endTimeNanos - now) / 1_000_000_000.0F);
		}
	}

	private record SpawnTitleData(String titleKey, String subtitleKey) {
	}

	/**
	 * The card ends one fade length before its blackout ends, so the text is gone before the black
	 * lifts. For the 3.5 s spawn blackout at speed 1, it ends 2.5 s in, using a 0.75 s fade that
	 * begins at 1.75 s.
	 */
	private record SpawnTitleCard(class_5481 title, class_5481 subtitle, long endTimeNanos, float fadeDurationSeconds) {
		private static SpawnTitleCard create(class_310 client, ClientBlackout blackout, long now) {
			SpawnTitleData data = getSpawnTitleData(client);
			if (data == null) {
				return null;
			}

			long endTimeNanos = blackout.endTimeNanos() - Math.round((1.0F / blackout.fadeSpeed()) * 1_000_000_000.0F);
			if (endTimeNanos <= now) {
				// A blackout no longer than its own fade leaves no time for the card, so none is
				// made.
				return null;
			}

			float totalDisplaySeconds = Math.max(0.0F, (endTimeNanos - now) / 1_000_000_000.0F);
			// Short cards fade over their whole life: 0.5 s of display gives a 0.5 s fade.
			float fadeDurationSeconds = Math.min(0.75F, totalDisplaySeconds);
			return new SpawnTitleCard(
					class_2561.method_43471(data.titleKey()).method_27661().method_27694(style -> style.method_10982(true)).method_30937(),
					class_2561.method_43471(data.subtitleKey()).method_27661().method_27694(style -> style.method_10982(false)).method_30937(),
					endTimeNanos,
					fadeDurationSeconds
			);
		}

		private boolean isExpired(long now) {
			return now >= endTimeNanos;
		}

		private float getAlpha(long now) {
			// Guards the division below against a zero fade length.
			if (fadeDurationSeconds <= 0.0F) {
				return 1.0F;
			}

			float remainingSeconds = Math.max(0.0F, (endTimeNanos - now) / 1_000_000_000.0F);
			return remainingSeconds > fadeDurationSeconds ? 1.0F : class_3532.method_15363(remainingSeconds / fadeDurationSeconds, 0.0F, 1.0F);
		}
	}

	/**
	 * Has two phases. Before the world mark, black fades in over 2 s. After the mark, the title
	 * waits 1 s and fades in over 2 s, the subtitle fades in over 1 s, everything holds for 2 s,
	 * then fades out over 2 s. Fade-out starts at 6 s and the whole phase lasts 8 s. It cannot
	 * expire before the mark.
	 */
	private static final class TimeSkipPresentation {
		private static final float FADE_TO_BLACK_SECONDS = 2.0F;
		private static final float TITLE_DELAY_SECONDS = 1.0F;
		private static final float TITLE_FADE_IN_SECONDS = 2.0F;
		private static final float SUBTITLE_FADE_IN_SECONDS = 1.0F;
		private static final float FADE_OUT_DELAY_SECONDS = 2.0F;
		private static final float FADE_OUT_SECONDS = 2.0F;
		private static final float POST_LOAD_FADE_OUT_START_SECONDS = TITLE_DELAY_SECONDS + TITLE_FADE_IN_SECONDS + SUBTITLE_FADE_IN_SECONDS + FADE_OUT_DELAY_SECONDS;
		private static final float POST_LOAD_TOTAL_SECONDS = POST_LOAD_FADE_OUT_START_SECONDS + FADE_OUT_SECONDS;

		private final class_5481 title;
		private final class_5481 subtitle;
		private final long startTimeNanos;
		/**
		 * -1 means the world has not yet been marked as rendered.
		 */
		private long worldRenderedAtNanos = -1L;

		private TimeSkipPresentation(class_5481 title, class_5481 subtitle, long startTimeNanos) {
			this.title = title;
			this.subtitle = subtitle;
			this.startTimeNanos = startTimeNanos;
		}

		private static TimeSkipPresentation create(long now) {
			return new TimeSkipPresentation(
					class_2561.method_43471(VAAZ_ASSAULT_TIME_SKIP_TITLE_KEY).method_27661().method_27694(style -> style.method_10982(true)).method_30937(),
					class_2561.method_43471(VAAZ_ASSAULT_TIME_SKIP_SUBTITLE_KEY).method_27661().method_27694(style -> style.method_10982(false)).method_30937(),
					now
			);
		}

		private class_5481 title() {
			return title;
		}

		private class_5481 subtitle() {
			return subtitle;
		}

		private void markWorldRendered(long now) {
			// Only the first mark counts, and only once the 2 s fade to black is done, so the
			// post-load phase always starts from full black.
			if (worldRenderedAtNanos < 0L && getPreLoadElapsedSeconds(now) >= FADE_TO_BLACK_SECONDS) {
				worldRenderedAtNanos = now;
			}
		}

		private boolean isExpired(long now) {
			return worldRenderedAtNanos >= 0L && getPostLoadElapsedSeconds(now) >= POST_LOAD_TOTAL_SECONDS;
		}

		private float getBlackoutAlpha(long now) {
			if (worldRenderedAtNanos < 0L) {
				// Before the mark, alpha ramps with time: 1 s gives 0.5, and it stays at 1 after 2
				// s.
				return class_3532.method_15363(getPreLoadElapsedSeconds(now) / FADE_TO_BLACK_SECONDS, 0.0F, 1.0F);
			}

			float postLoadElapsedSeconds = getPostLoadElapsedSeconds(now);
			if (postLoadElapsedSeconds <= POST_LOAD_FADE_OUT_START_SECONDS) {
				return 1.0F;
			}

			return class_3532.method_15363(1.0F - (postLoadElapsedSeconds - POST_LOAD_FADE_OUT_START_SECONDS) / FADE_OUT_SECONDS, 0.0F, 1.0F);
		}

		/**
		 * For example, 2 s after the mark gives 0.5, and 7 s gives 0.5 again during the fade-out.
		 */
		private float getTitleAlpha(long now) {
			if (worldRenderedAtNanos < 0L) {
				return 0.0F;
			}

			float postLoadElapsedSeconds = getPostLoadElapsedSeconds(now);
			if (postLoadElapsedSeconds <= TITLE_DELAY_SECONDS) {
				return 0.0F;
			}

			if (postLoadElapsedSeconds < TITLE_DELAY_SECONDS + TITLE_FADE_IN_SECONDS) {
				return class_3532.method_15363((postLoadElapsedSeconds - TITLE_DELAY_SECONDS) / TITLE_FADE_IN_SECONDS, 0.0F, 1.0F);
			}

			if (postLoadElapsedSeconds <= POST_LOAD_FADE_OUT_START_SECONDS) {
				return 1.0F;
			}

			return class_3532.method_15363(1.0F - (postLoadElapsedSeconds - POST_LOAD_FADE_OUT_START_SECONDS) / FADE_OUT_SECONDS, 0.0F, 1.0F);
		}

		/**
		 * Starts fading in 3 s after the mark, is fully visible at 4 s, and fades out in step with
		 * the title.
		 */
		private float getSubtitleAlpha(long now) {
			if (worldRenderedAtNanos < 0L) {
				return 0.0F;
			}

			float subtitleStartSeconds = TITLE_DELAY_SECONDS + TITLE_FADE_IN_SECONDS;
			float postLoadElapsedSeconds = getPostLoadElapsedSeconds(now);
			if (postLoadElapsedSeconds <= subtitleStartSeconds) {
				return 0.0F;
			}

			if (postLoadElapsedSeconds < subtitleStartSeconds + SUBTITLE_FADE_IN_SECONDS) {
				return class_3532.method_15363((postLoadElapsedSeconds - subtitleStartSeconds) / SUBTITLE_FADE_IN_SECONDS, 0.0F, 1.0F);
			}

			if (postLoadElapsedSeconds <= POST_LOAD_FADE_OUT_START_SECONDS) {
				return 1.0F;
			}

			return class_3532.method_15363(1.0F - (postLoadElapsedSeconds - POST_LOAD_FADE_OUT_START_SECONDS) / FADE_OUT_SECONDS, 0.0F, 1.0F);
		}

		private float getPreLoadElapsedSeconds(long now) {
			return Math.max(0.0F, (now - startTimeNanos) / 1_000_000_000.0F);
		}

		private float getPostLoadElapsedSeconds(long now) {
			// Before the mark this is 0, which also keeps isExpired false.
			if (worldRenderedAtNanos < 0L) {
				return 0.0F;
			}

			return Math.max(0.0F, (now - worldRenderedAtNanos) / 1_000_000_000.0F);
		}
	}
}
