// Stand-in for Xaero's Minimap MinimapRendererHelper: only the type this project names.
package xaero.common.minimap.render;

public class MinimapRendererHelper {
}
