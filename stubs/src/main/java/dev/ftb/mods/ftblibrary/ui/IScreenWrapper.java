// Stand-in for FTB Library's IScreenWrapper: only what this project calls.
package dev.ftb.mods.ftblibrary.ui;

public interface IScreenWrapper {
    BaseScreen getGui();
}
