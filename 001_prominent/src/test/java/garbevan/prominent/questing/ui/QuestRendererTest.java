package garbevan.prominent.questing.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.network.ProminentNetworking;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestObjective;
import java.util.List;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

class QuestRendererTest {
    private static List<String> hud() {
        class_332 context = new class_332();
        QuestRenderer.render(class_310.method_1551(), context);
        return context.drawn;
    }

    private static boolean drew(List<String> drawn, String prefix) {
        return drawn.stream().anyMatch(line -> line.startsWith(prefix));
    }

    @Test
    void activeQuestPacketShowsTitleObjectivesAndAnArrowTowardTheTarget() {
        Host host = new Host();
        host.start();
        // A new player starts in Vaaz; this one has gone back to the overworld's origin.
        host.player.method_14251(host.server.method_30002(), 0, 64, 0, 0, 0);
        QuestData quest = new QuestData(class_2561.method_43470("Find the Forge"));
        quest.addObjective(new QuestObjective(class_2561.method_43470("Talk to Radin"), true));
        quest.addObjective(new QuestObjective(class_2561.method_43470("Reach the forge"), false));
        // The player stands at the origin facing south (+Z): a target 20 blocks south is straight ahead.
        quest.setTarget(0, 0, 20, "minecraft:overworld");
        ProminentNetworking.updateActiveQuest(host.player.field_13987, quest);

        List<String> drawn = hud();
        assertTrue(drew(drawn, "texture prominent:textures/tutorial/direction/north.png "), drawn.toString());
        assertTrue(drew(drawn, "text Find the Forge "));
        assertTrue(drew(drawn, "texture prominent:textures/tutorial/objective_completed.png "));
        assertTrue(drawn.stream().anyMatch(l -> l.startsWith("text Talk to Radin ") && l.endsWith("#ffe347")));
        assertTrue(drawn.stream().anyMatch(l -> l.startsWith("text Reach the forge ") && l.endsWith("#aaaaaa")));

        quest.setTarget(0, 0, 20, "prominent:vaaz_present");
        ProminentNetworking.updateActiveQuest(host.player.field_13987, quest);
        assertTrue(drew(hud(), "texture prominent:textures/tutorial/direction/none.png "));
    }
}
