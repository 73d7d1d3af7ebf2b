/*
 * Keeps a per-thread counter rather than a flag, so nested push/pop pairs keep the bypass active
 * until the outermost pop. Each pushBlockBreakBypass needs a matching pop on the same thread.
 */
package garbevan.prominent.api.bettercombat;

/**
 * Per-thread nesting depth of contexts in which the unarmed block-break handling is bypassed.
 */
public final class BetterCombatUnarmedBypassContext {
    private static final ThreadLocal<Integer> TOHOKU_BLOCK_BREAK_BYPASS_DEPTH = ThreadLocal.withInitial(() -> 0);

    private BetterCombatUnarmedBypassContext() {}

    public static void pushBlockBreakBypass() {
        TOHOKU_BLOCK_BREAK_BYPASS_DEPTH.set(TOHOKU_BLOCK_BREAK_BYPASS_DEPTH.get() + 1);
    }

    public static void popBlockBreakBypass() {
        int depth = TOHOKU_BLOCK_BREAK_BYPASS_DEPTH.get();
        // At depth 1 or lower the entry is removed, so the thread's value falls back to the
        // initial 0. An unmatched pop therefore leaves the depth at 0 rather than making it
        // negative.
        if (depth <= 1) {
            TOHOKU_BLOCK_BREAK_BYPASS_DEPTH.remove();
            return;
        }
        TOHOKU_BLOCK_BREAK_BYPASS_DEPTH.set(depth - 1);
    }

    public static boolean isBlockBreakBypassActive() {
        return TOHOKU_BLOCK_BREAK_BYPASS_DEPTH.get() > 0;
    }
}
