package garbevan.prominent.mixin.client.ftbquests;

import dev.ftb.mods.ftbquests.quest.QuestShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the id of an FTB Quests quest shape.
 */
@Mixin(QuestShape.class)
public interface QuestShapeAccessor {
    @Accessor("id")
    String prominent$getId();
}
