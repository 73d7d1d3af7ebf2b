// Stand-in for the maker's base mod IrisNametagContext: marks nametag drawing while Iris shaders are active; without Iris it only nests.
package garbevan.prominentbase.client.render;

public final class IrisNametagContext {
    private static int depth;

    private IrisNametagContext() {
    }

    /** Enters a nametag draw; returns what pop restores. */
    public static int push() {
        return depth++;
    }

    public static void pop(int restore) {
        depth = restore;
    }
}
