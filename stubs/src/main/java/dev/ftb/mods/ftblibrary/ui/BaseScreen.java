// Stand-in for FTB Library's BaseScreen: only what this project calls.
package dev.ftb.mods.ftblibrary.ui;

public abstract class BaseScreen {
}
