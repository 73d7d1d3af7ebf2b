/*
 * Scales player damage against entities listed in ProminentLoader.BossLevelConfig.bosses by the
 * gap between the boss level and the attacker's level from TalentTree.getServerPlayerLevel. The
 * float argument of class_1309.method_5643 is replaced at the method's head. A message is sent to
 * the attacker whenever the boss outranks them.
 */
package garbevan.prominent.mixin.damage;

import garbevan.necronomicon.api.NecUtilsAPI;
import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.BossLevels;
import garbevan.prominent_talents.util.TalentTree;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = class_1309.class, priority = 1)
public abstract class BossLevelDamageMixin {

    @ModifyVariable(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), argsOnly = true)
    private float prominent$modifyArtifactPreDamage(float amount, class_1282 source) {
        if (source.method_5529() != null && source.method_5529() instanceof class_3222) {
            class_1309 self = (class_1309) (Object) this;
            class_3222 playerAttacker = (class_3222) source.method_5529();
            float newamount = amount;

            int victimLevel = -1;
            boolean isHardReq = false;
            String entityId = NecUtilsAPI.getEntityId(self);

            // The first definition whose boss_id matches wins, so any later duplicates are
            // ignored. The value -1 stays as the marker for an entity with no definition, and such
            // entities keep their amount.
            for (BossLevels.BossDefinition def : ProminentLoader.BossLevelConfig.bosses) {
                if(def.boss_id.equals(entityId)) {
                    victimLevel = def.level;
                    isHardReq = def.hard_requirement;
                    break;
                }
            }

            if(victimLevel == -1) return newamount;

            int playerLevel = TalentTree.getServerPlayerLevel(playerAttacker);

            int leveldiff = victimLevel - playerLevel;


            if(leveldiff >= 1) {
                // This message is sent on every hit while leveldiff is 1 or more, with
                // method_7353's second argument set to true.
                playerAttacker.method_7353(class_2561.method_43469("message.prominent.level.enemy_too_strong", victimLevel).method_27692(class_124.field_1061), true);
            }
            
            // BossLevels and level difference scaling
            if(leveldiff > 0 && leveldiff < 10) {

                // hard requirement blocks all damage

                if(isHardReq) {
                    newamount = 0;
                } else {
                    // Each level of gap removes 10 percent. A boss at 15 against a player at 12
                    // gives 1 - 0.3 = 0.7, and a gap of 9 leaves 0.1.
                    newamount *= 1f-(0.1f*(victimLevel - playerLevel));
                }
            } else if(leveldiff >= 10) {

                // hard requirement blocks all damage

                if(isHardReq) {
                    newamount = 0;
                } else {
                    // From a gap of 10 upward the factor is a flat 0.005, so 200 damage becomes 1.
                    newamount *= 0.005f;
                }
            }

            return newamount;
        }
        return amount;
    }
}
