// Stand-in for Xaero's Minimap CustomVertexConsumers: only what this project calls.
package xaero.common.graphics;

public class CustomVertexConsumers {
}
