package garbevan.prominent.client.ftbquests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_332;
import org.junit.jupiter.api.Test;

class ProminentQuestShapeRendererTest {
    @Test
    void eachQuestShapeDrawsItsTextureAndItsCompletedVariant() {
        TeamData team = new TeamData(UUID.randomUUID());
        Quest open = new Quest(1L);
        Quest done = new Quest(2L);
        team.setCompleted(2L, new Date());

        for (String shape : List.of("circle", "diamond", "gear", "heart", "hexagon", "octagon", "pentagon", "rsquare", "square")) {
            assertTrue(ProminentQuestShapeRenderer.hasCustomShape(shape));
            String name = shape.equals("rsquare") ? "rounded_square" : shape;
            class_332 context = new class_332();
            ProminentQuestShapeRenderer.drawBase(shape, open, team, context, 4, 6, 24, 24);
            ProminentQuestShapeRenderer.drawBase(shape, done, team, context, 4, 6, 24, 24);
            assertEquals(List.of("texture prominent:textures/ftbquests/shapes/" + name + ".png 4 6 24 24",
                    "texture prominent:textures/ftbquests/shapes/" + name + "_completed.png 4 6 24 24"), context.drawn);
        }
        assertFalse(ProminentQuestShapeRenderer.hasCustomShape("gem"));
    }
}
