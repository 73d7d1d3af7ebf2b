// Stand-in for FTB Library's Theme: only what this project calls.
package dev.ftb.mods.ftblibrary.ui;

public class Theme {
}
