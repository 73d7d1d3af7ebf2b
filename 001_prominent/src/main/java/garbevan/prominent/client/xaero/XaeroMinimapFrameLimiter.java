/*
 * Limits how often minimap chunks are rendered. While the optimisation is on, shouldRenderChunks
 * returns true at most once per 1/targetFps seconds; while it is off, it always returns true.
 * Toggling it or changing the rate clears the last render time, so the next call renders at once.
 */
package garbevan.prominent.client.xaero;

public final class XaeroMinimapFrameLimiter {
   private static final int DEFAULT_TARGET_FPS = 24;
   private static boolean optimizationEnabled = true;
   private static int targetFps = DEFAULT_TARGET_FPS;
   private static long lastChunkRenderTimeNanos = 0L;

   private XaeroMinimapFrameLimiter() {
   }

   public static boolean toggleOptimization() {
      optimizationEnabled = !optimizationEnabled;
      lastChunkRenderTimeNanos = 0L;
      return optimizationEnabled;
   }

   public static int setTargetFps(int fps) {
      // Clamped to at least 1, which keeps the interval division in shouldRenderChunks from
      // dividing by zero; setting a rate also switches the optimisation on.
      targetFps = Math.max(1, fps);
      optimizationEnabled = true;
      lastChunkRenderTimeNanos = 0L;
      return targetFps;
   }

   public static int getTargetFps() {
      return targetFps;
   }

   public static boolean shouldRenderChunks() {
      if (!optimizationEnabled) {
         return true;
      }
      long now = System.nanoTime();
      // Example: at 24 FPS the interval is 41,666,666 ns, so a call 30 ms after the last accepted
      // one returns false.
      long minFrameIntervalNanos = 1_000_000_000L / targetFps;
      // Zero means no previous render, so the first call after a reset always passes and records
      // its time.
      if (lastChunkRenderTimeNanos != 0L && now - lastChunkRenderTimeNanos < minFrameIntervalNanos) {
         return false;
      }
      lastChunkRenderTimeNanos = now;
      return true;
   }
}
