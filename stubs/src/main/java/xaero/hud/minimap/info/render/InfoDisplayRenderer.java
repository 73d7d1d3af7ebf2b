// Stand-in for Xaero's Minimap InfoDisplayRenderer (mixin target): only what this project calls.
package xaero.hud.minimap.info.render;

public class InfoDisplayRenderer {
}
