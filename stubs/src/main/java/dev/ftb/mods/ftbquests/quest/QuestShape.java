// Stand-in for FTB Quests' QuestShape: only what this project calls.
package dev.ftb.mods.ftbquests.quest;

import java.util.HashMap;
import java.util.Map;

import dev.ftb.mods.ftblibrary.icon.ImageIcon;
import net.minecraft.class_2960;

/** Quest shapes by id; every shape id a quest names exists, as the shapes bundled with FTB Quests do. */
public class QuestShape {
    private static final Map<String, QuestShape> MAP = new HashMap<>();

    private final String id;
    private final ImageIcon shape;
    private final ImageIcon background;
    private final ImageIcon outline;

    private QuestShape(String id) {
        this.id = id;
        this.shape = new ImageIcon(new class_2960("ftbquests", "textures/shapes/" + id + "/shape.png"));
        this.background = new ImageIcon(new class_2960("ftbquests", "textures/shapes/" + id + "/background.png"));
        this.outline = new ImageIcon(new class_2960("ftbquests", "textures/shapes/" + id + "/outline.png"));
    }

    public static QuestShape get(String id) {
        return MAP.computeIfAbsent(id, QuestShape::new);
    }

    public ImageIcon getShape() {
        return shape;
    }

    public ImageIcon getBackground() {
        return background;
    }

    public ImageIcon getOutline() {
        return outline;
    }
}
