// Stand-in for Dynamic Resource Bars' RenderUtil (mixin target): only what this project calls.
package dev.muon.dynamic_resource_bars.util;

public class RenderUtil {
}
