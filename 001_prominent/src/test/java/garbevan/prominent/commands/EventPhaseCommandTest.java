package garbevan.prominent.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.api.questing.QuestProgress;
import garbevan.prominent.api.questing.QuestingAPI;
import java.util.List;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

class EventPhaseCommandTest {
    @Test
    void eventPhaseReadsAndChangesQuestProgress() {
        Host host = new Host();
        host.start();
        List<String> received = host.player.received;

        host.run("/eventphase set phase vaaz_assault defeat_amagul Player");
        assertEquals("[feedback] Set vaaz_assault phase for Player to 2 (defeat_amagul).", received.get(received.size() - 1));
        host.run("/eventphase set counter vaaz_assault cultists_killed 7 @s");
        host.run("/eventphase set objective vaaz_assault kill_cultists true Player");
        host.run("/eventphase set active vaaz_assault true Player");
        host.run("/eventphase set flag worrying_reunion triggered true Player");
        QuestProgress assault = QuestingAPI.getProgress(host.player, new class_2960("prominent", "vaaz_assault"));
        assertEquals(2, assault.getPhase());
        assertEquals(7, assault.getCounter("cultists_killed"));
        assertTrue(assault.isActive() && assault.isObjectiveCompleted("kill_cultists"));
        assertTrue(QuestingAPI.getProgress(host.player, new class_2960("prominent", "worrying_reunion")).getFlag("triggered"));

        host.run("/eventphase get vaaz_assault Player");
        assertEquals("[feedback] Event vaaz_assault for Player: active=true, completed=false, phase=2 (defeat_amagul)", received.get(received.size() - 4));
        assertEquals("[feedback] Counters: cultists_killed=7", received.get(received.size() - 1));

        host.run("/eventphase schema nope");
        assertEquals("[error] Unknown event 'nope'. Valid events: vaaz_assault, worrying_reunion, skellaks_reward, unholy_prison_intro", received.get(received.size() - 1));
        host.run("/eventphase set phase vaaz_assault 9 Player");
        assertTrue(received.get(received.size() - 1).startsWith("[error] Unknown phase '9' for event vaaz_assault."));
        host.run("/eventphase get vaaz_assault Nobody");
        assertEquals("[error] No player was found", received.get(received.size() - 1));

        host.run("/eventphase set active vaaz_assault false Player");
    }
}
