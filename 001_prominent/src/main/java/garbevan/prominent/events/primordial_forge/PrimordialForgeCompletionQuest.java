/*
 * Completes the forge-completed FTB quest each time PrimordialForgeHooks reports a finished forge,
 * once register() has installed the listener. The quest's current state is not checked before the
 * completion call.
 */
package garbevan.prominent.events.primordial_forge;

import garbevan.prominent.utils.FTBQuestsUtils;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeHooks;

import net.minecraft.class_3222;

public final class PrimordialForgeCompletionQuest {
    public static final String FORGE_COMPLETED_QUEST_ID = "69D19F5D76C81CB8";

    private PrimordialForgeCompletionQuest() {
    }

    public static void register() {
        PrimordialForgeHooks.doneListener = PrimordialForgeCompletionQuest::onForgeCompleted;
    }

    private static void onForgeCompleted(class_3222 player) {
        FTBQuestsUtils.completeQuest(player, FORGE_COMPLETED_QUEST_ID);
    }
}
