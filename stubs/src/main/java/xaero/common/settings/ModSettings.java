// Stand-in for Xaero's Minimap ModSettings: only what this project calls.
package xaero.common.settings;

public class ModSettings {
}
