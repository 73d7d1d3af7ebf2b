// Stand-in for Mob Health Bar's HpBar (mixin target): only what this project calls.
package com.minecraftserverzone.mobhealthbar.gui;

public class HpBar {
}
