// Stand-in for FTB Quests' FTBQuestsAPI: only what this project calls.
package dev.ftb.mods.ftbquests.api;

import dev.ftb.mods.ftbquests.quest.BaseQuestFile;

public final class FTBQuestsAPI {
    private static final API API = new API();

    private FTBQuestsAPI() {}

    public static API api() {
        return API;
    }

    public static final class API {
        private final BaseQuestFile serverFile = new BaseQuestFile();

        /** The server's quest file (false) — the only one kept here. */
        public BaseQuestFile getQuestFile(boolean isClient) {
            return serverFile;
        }
    }
}
