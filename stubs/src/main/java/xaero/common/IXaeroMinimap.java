// Stand-in for Xaero's Minimap IXaeroMinimap: only what this project calls (the minimap mod's main object).
package xaero.common;

public interface IXaeroMinimap {
}
