// Stand-in for FTB Quests' QuestButton (mixin target): only what this project calls.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.Button;

public class QuestButton extends Button {
}
