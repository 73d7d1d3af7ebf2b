/*
 * Exposes the long id field of QuestObjectBase through a generated getter.
 */
package garbevan.prominent.mixin.client.ftbquests;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(QuestObjectBase.class)
public interface QuestObjectBaseAccessor {
    @Accessor("id")
    long prominent$getId();
}
