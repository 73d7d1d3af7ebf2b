// Stand-in for Xaero's Minimap MultiTextureRenderTypeRendererProvider: only the type this project names.
package xaero.common.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}
