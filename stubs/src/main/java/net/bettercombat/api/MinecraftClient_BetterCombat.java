// Stand-in for Better Combat's MinecraftClient_BetterCombat: only what this project calls.
package net.bettercombat.api;

public interface MinecraftClient_BetterCombat {
    boolean isWeaponSwingInProgress();
}
