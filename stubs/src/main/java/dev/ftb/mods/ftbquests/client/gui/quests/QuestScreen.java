// Stand-in for FTB Quests' QuestScreen (mixin target): only what this project calls.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.BaseScreen;

public class QuestScreen extends BaseScreen {
}
