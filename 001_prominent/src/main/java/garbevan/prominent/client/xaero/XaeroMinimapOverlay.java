/*
 * Draws a frame texture and the player's talent level over a minimap. captureRenderBox stores the
 * minimap's screen box as a pending snapshot. render consumes that snapshot once: it scales the
 * frame around the minimap, places the level text at a fixed texel anchor on the 128-pixel
 * texture, and records the result in lastRender for createStatusText. Offsets, scales and level
 * adjustments are static settings changed by the setters and reset methods, and two flags choose
 * between custom level values and the defaults.
 */
package garbevan.prominent.client.xaero;

import garbevan.prominent_talents.util.TalentTree;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3298;
import net.minecraft.class_332;

public final class XaeroMinimapOverlay {
   private static final int TEXTURE_SIZE = 128;
   private static final int LEVEL_COLOR = 15561984;
   /**
    * Texel on the 128-pixel texture where the level text is centred, before any custom adjustment.
    */
   private static final float LEVEL_ANCHOR_TEXEL_X = 62.0F;
   private static final float LEVEL_ANCHOR_TEXEL_Y = 108.5F;
   /**
    * Overlay height at which the level scale applies unchanged; level text grows or shrinks in
    * proportion to the overlay height against this value.
    */
   private static final float REFERENCE_OVERLAY_SIZE = 120.0F;
   /**
    * Fixed text height used to centre the level vertically; the height is not measured from the
    * font.
    */
   private static final float LEVEL_TEXT_VISUAL_HEIGHT = 8.0F;
   private static final float DEFAULT_SINGLE_DIGIT_LEVEL_SCALE = 0.9F;
   private static final float DEFAULT_DOUBLE_DIGIT_LEVEL_SCALE = 0.85F;
   private static final int DEFAULT_COORDINATES_ADJUSTMENT_X = 0;
   private static final int DEFAULT_COORDINATES_ADJUSTMENT_Y = 3;
   private static final class_2960 RIGHT_TEXTURE = new class_2960("prominent", "textures/xaero/overlay_right.png");
   private static final class_2960 LEFT_TEXTURE = new class_2960("prominent", "textures/xaero/overlay_left.png");
   private static final class_2960 LEFT_TEXTURE_FALLBACK = new class_2960("prominent", "textures/xaero/overlay_left.png");
   private static final int DEFAULT_OVERLAY_OFFSET_X = 1;
   private static final int DEFAULT_OVERLAY_OFFSET_Y = 0;
   private static final float DEFAULT_OVERLAY_SCALE = 1.2F;
   private static int overlayOffsetX = DEFAULT_OVERLAY_OFFSET_X;
   private static int overlayOffsetY = DEFAULT_OVERLAY_OFFSET_Y;
   private static int levelAdjustmentX = 0;
   private static int levelAdjustmentY = 0;
   private static int coordinatesAdjustmentX = DEFAULT_COORDINATES_ADJUSTMENT_X;
   private static int coordinatesAdjustmentY = DEFAULT_COORDINATES_ADJUSTMENT_Y;
   private static float overlayScale = DEFAULT_OVERLAY_SCALE;
   private static float levelScale = 0.9F;
   /**
    * The resolve methods read levelAdjustmentX/Y and levelScale only while these flags are set;
    * otherwise they use zero adjustment and the digit-count default scale.
    */
   private static boolean hasCustomLevelAdjustments = false;
   private static boolean hasCustomLevelScale = false;
   /**
    * Only this class writes these: captureRenderBox sets or clears pendingRender, render clears it
    * after drawing, and render writes lastRender for the status text.
    */
   private static XaeroMinimapOverlay.LastRenderSnapshot lastRender;
   private static XaeroMinimapOverlay.PendingRenderSnapshot pendingRender;

   private XaeroMinimapOverlay() {
   }

   public static void setOverlayOffsets(int x, int y) {
      overlayOffsetX = x;
      overlayOffsetY = y;
   }

   public static void setLevelAdjustments(int x, int y) {
      levelAdjustmentX = x;
      levelAdjustmentY = y;
      hasCustomLevelAdjustments = true;
   }

   public static void setCoordinatesAdjustments(int x, int y) {
      coordinatesAdjustmentX = x;
      coordinatesAdjustmentY = y;
   }

   public static void setOverlayScale(float scale) {
      // Floored at 0.05, so a zero or negative scale cannot shrink the frame to nothing or flip
      // it.
      overlayScale = Math.max(0.05F, scale);
   }

   public static void setLevelScale(float scale) {
      levelScale = Math.max(0.05F, scale);
      hasCustomLevelScale = true;
   }

   public static void resetOverlayOffsets() {
      overlayOffsetX = DEFAULT_OVERLAY_OFFSET_X;
      overlayOffsetY = DEFAULT_OVERLAY_OFFSET_Y;
      // Resetting the overlay offsets also restores the overlay scale.
      overlayScale = DEFAULT_OVERLAY_SCALE;
   }

   public static void resetLevelAdjustments() {
      levelAdjustmentX = 0;
      levelAdjustmentY = 0;
      // Clearing both flags returns level placement to the plain anchor and the scale to the
      // level-based default, whatever values are stored.
      levelScale = 0.9F;
      hasCustomLevelAdjustments = false;
      hasCustomLevelScale = false;
   }

   public static void resetCoordinatesAdjustments() {
      coordinatesAdjustmentX = DEFAULT_COORDINATES_ADJUSTMENT_X;
      coordinatesAdjustmentY = DEFAULT_COORDINATES_ADJUSTMENT_Y;
   }

   public static void resetAllOffsets() {
      resetOverlayOffsets();
      resetLevelAdjustments();
      resetCoordinatesAdjustments();
   }

   public static class_2561 createStatusText() {
      // The status line shows the level scale actually in effect for the current level, not just
      // the stored levelScale field.
      int playerLevel = resolvePlayerLevel(class_310.method_1551());
      StringBuilder builder = new StringBuilder()
         .append("Xaero overlay offsets overlay=")
         .append(overlayOffsetX)
         .append(',')
         .append(overlayOffsetY)
         .append('@')
         .append(overlayScale)
         .append(", levelAdjust=")
         .append(resolveLevelAdjustmentX())
         .append(',')
         .append(resolveLevelAdjustmentY())
         .append('@')
         .append(resolveLevelScale(playerLevel))
         .append(", levelAnchorTexel=")
         .append(LEVEL_ANCHOR_TEXEL_X)
         .append(',')
         .append(LEVEL_ANCHOR_TEXEL_Y)
         .append(", levelDefaultScale(1-9/10+)=")
         .append(DEFAULT_SINGLE_DIGIT_LEVEL_SCALE)
         .append('/')
         .append(DEFAULT_DOUBLE_DIGIT_LEVEL_SCALE)
         .append(", coordsAdjust=")
         .append(coordinatesAdjustmentX)
         .append(',')
         .append(coordinatesAdjustmentY)
         .append(
            ". Level x/y adjustments are in texture pixels (128px texture) relative to the shield anchor. Use /xaerooverlay overlay <x> <y> [scale], /xaerooverlay overlay scale <value>, "
               + "/xaerooverlay level <x> <y> [scale], /xaerooverlay level scale <value>, /xaerooverlay coords <x> <y>, or /xaerooverlay reset."
         );
      // lastRender stays null until render has run at least once with a pending snapshot.
      if (lastRender == null) {
         builder.append(" Minimap has not rendered yet.");
      } else {
         builder.append(" Last base=")
            .append(lastRender.baseX())
            .append(',')
            .append(lastRender.baseY())
            .append(", size=")
            .append(lastRender.width())
            .append('x')
            .append(lastRender.height())
            .append(", overlay=")
            .append(lastRender.overlayX())
            .append(',')
            .append(lastRender.overlayY())
            .append(", levelText=")
            .append(lastRender.levelX())
            .append(',')
            .append(lastRender.levelY())
            .append(", level=")
            .append(lastRender.level())
            .append(", side=")
            .append(lastRender.rightAligned() ? "right" : "left");
      }

      return class_2561.method_43470(builder.toString());
   }

   public static void captureRenderBox(int baseX, int baseY, int configuredSize, int moduleSize, int adjustedSize, int mapSize, int bufferSize, float sizeFix, int screenWidth) {
      // An adjusted size above zero takes precedence over the module size. If both are
      // non-positive, the pending snapshot is cleared and the next render draws nothing.
      int minimapSize = adjustedSize > 0 ? adjustedSize : moduleSize;
      if (minimapSize <= 0) {
         pendingRender = null;
      } else {
         // The side follows the minimap's centre. Example: baseX 800, size 100 and screen width
         // 1000 give 850 >= 500, so the box counts as right-aligned.
         boolean rightAligned = baseX + minimapSize / 2 >= screenWidth / 2;
         pendingRender = new XaeroMinimapOverlay.PendingRenderSnapshot(
            baseX, baseY, minimapSize, configuredSize, moduleSize, mapSize, bufferSize, sizeFix, rightAligned
         );
      }
   }

   public static void render(class_332 drawContext) {
      // Does nothing unless a box was captured since the last render; the snapshot is cleared at
      // the end, so each capture yields one draw.
      if (pendingRender != null) {
         int baseX = pendingRender.baseX();
         int baseY = pendingRender.baseY();
         int minimapWidth = pendingRender.minimapSize();
         int minimapHeight = pendingRender.minimapSize();
         // The frame is scaled from the minimap size and centred on it. Example: size 100 at scale
         // 1.2 gives a frame 120 wide, shifted left by (120 - 100) / 2 = 10, plus overlayOffsetX.
         int overlayWidth = Math.max(1, Math.round(minimapWidth * overlayScale));
         int overlayHeight = Math.max(1, Math.round(minimapHeight * overlayScale));
         int overlayX = baseX - (overlayWidth - minimapWidth) / 2 + overlayOffsetX;
         int overlayY = baseY - (overlayHeight - minimapHeight) / 2 + overlayOffsetY;
         class_310 client = class_310.method_1551();
         class_2960 texture = resolveTexture(client, pendingRender.rightAligned());
         int playerLevel = resolvePlayerLevel(client);
         // Screen pixels per texture texel; in the example above 120 / 128 = 0.9375.
         float texelSizeX = overlayWidth / 128.0F;
         float texelSizeY = overlayHeight / 128.0F;
         // Example: level 5 with no custom scale gives 0.9, and a 120-pixel frame leaves it at 0.9
         // * 120 / 120 = 0.9.
         float levelScale = resolveLevelScale(playerLevel) * (overlayHeight / REFERENCE_OVERLAY_SIZE);
         class_2561 levelText = class_2561.method_43470(Integer.toString(playerLevel)).method_27692(class_124.field_1067);
         class_327 textRenderer = client.field_1772;
         int levelTextWidth = textRenderer.method_27525(levelText);
         // The anchor is converted to screen space, then half the scaled text width is subtracted.
         // Example: overlayX 791, texel 0.9375 and a 6-pixel string at 0.9 give 791 + 58.125 - 2.7
         // = 846.425.
         float levelX = overlayX + (LEVEL_ANCHOR_TEXEL_X + resolveLevelAdjustmentX()) * texelSizeX - levelTextWidth * levelScale / 2.0F;
         float levelY = overlayY + (LEVEL_ANCHOR_TEXEL_Y + resolveLevelAdjustmentY()) * texelSizeY - LEVEL_TEXT_VISUAL_HEIGHT * levelScale / 2.0F;
         // Records rounded text positions and both minimap dimensions, which are equal because the
         // snapshot holds a single size.
         lastRender = new XaeroMinimapOverlay.LastRenderSnapshot(
            baseX, baseY, minimapWidth, minimapHeight, overlayX, overlayY, Math.round(levelX), Math.round(levelY), playerLevel, pendingRender.rightAligned()
         );
         // Stretches the whole 128 by 128 texture into the frame rectangle.
         drawContext.method_25293(texture, overlayX, overlayY, overlayWidth, overlayHeight, 0.0F, 0.0F, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
         drawContext.method_51448().method_22903();
         drawContext.method_51448().method_46416(levelX, levelY, 0.0F);
         drawContext.method_51448().method_22905(levelScale, levelScale, 1.0F);
         // The text is drawn at 0,0, so its screen position and size come from levelX, levelY and
         // levelScale given to the two calls just before it.
         drawContext.method_51439(textRenderer, levelText, 0, 0, LEVEL_COLOR, true);
         drawContext.method_51448().method_22909();
         pendingRender = null;
      }
   }

   private static int resolvePlayerLevel(class_310 client) {
      if (client.field_1724 == null) {
         // With no player the level shows as 1; otherwise the talent level is floored at 1, so
         // zero or negative levels also display as 1.
         return 1;
      } else {
         return Math.max(1, TalentTree.getClientLevel());
      }
   }

   private static int resolveLevelAdjustmentX() {
      return hasCustomLevelAdjustments ? levelAdjustmentX : 0;
   }

   private static int resolveLevelAdjustmentY() {
      return hasCustomLevelAdjustments ? levelAdjustmentY : 0;
   }

   private static float resolveLevelScale(int playerLevel) {
      if (hasCustomLevelScale) {
         return levelScale;
      } else {
         // Example: level 9 gives 0.9 and level 10 gives 0.85, so two-digit numbers are drawn
         // slightly smaller.
         return playerLevel >= 10 ? DEFAULT_DOUBLE_DIGIT_LEVEL_SCALE : DEFAULT_SINGLE_DIGIT_LEVEL_SCALE;
      }
   }

   public static int getCoordinatesAdjustmentX() {
      return coordinatesAdjustmentX;
   }

   public static int getCoordinatesAdjustmentY() {
      return coordinatesAdjustmentY;
   }

   public static int getLevelColor() {
      return LEVEL_COLOR;
   }

   private static class_2960 resolveTexture(class_310 client, boolean rightAligned) {
      if (rightAligned) {
         return RIGHT_TEXTURE;
      } else {
         Optional<class_3298> primary = client.method_1478().method_14486(LEFT_TEXTURE);
         return primary.isPresent() ? LEFT_TEXTURE : LEFT_TEXTURE_FALLBACK;
      }
   }

   /**
    * Values from the most recent draw, read only by createStatusText.
    */
   private static record LastRenderSnapshot(
      int baseX,
      int baseY,
      int width,
      int height,
      int overlayX,
      int overlayY,
      int levelX,
      int levelY,
      int level,
      boolean rightAligned
   ) {
   }

   /**
    * Box captured by captureRenderBox and waiting for render; minimapSize already holds the chosen
    * adjusted or module size.
    */
   private static record PendingRenderSnapshot(
      int baseX, int baseY, int minimapSize, int configuredSize, int moduleSize, int mapSize, int bufferSize, float sizeFix, boolean rightAligned
   ) {
   }
}
