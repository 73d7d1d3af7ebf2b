// Stand-in for Xaero's World Map WorldMapSession: only what this project calls.
package xaero.map;

public class WorldMapSession {
    private static WorldMapSession currentSession;
    private final MapProcessor mapProcessor = new MapProcessor();

    public static WorldMapSession getCurrentSession() {
        return currentSession;
    }

    public MapProcessor getMapProcessor() {
        return mapProcessor;
    }
}
