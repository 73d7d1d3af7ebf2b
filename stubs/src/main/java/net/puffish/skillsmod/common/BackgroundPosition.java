// Stand-in for Pufferfish Skills' BackgroundPosition: only what this project calls.
package net.puffish.skillsmod.common;

public enum BackgroundPosition {
}
