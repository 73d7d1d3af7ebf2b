// Stand-in for Xaero's Minimap InfoDisplay: only what this project calls.
package xaero.hud.minimap.info;

public class InfoDisplay<T> {
    private String id;

    public String getId() {
        return id;
    }
}
