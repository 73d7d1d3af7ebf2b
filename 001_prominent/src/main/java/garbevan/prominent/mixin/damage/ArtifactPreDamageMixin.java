/*
 * Rescales the float amount passed into class_1309.method_5643 when the source's method_5529 is a
 * class_1657, replacing the argument before the method body sees it. The value is multiplied in
 * stages: first by the ARTIFACT_DAMAGE attribute when an Artifact is held, then by two
 * mount-related skill bonuses for class_3222 attackers. The result then passes through
 * ArmorSetBonuses.modifyOutgoingDamage. Any other source returns the amount untouched.
 */
package garbevan.prominent.mixin.damage;

import garbevan.necronomicon.api.NecUtilsAPI;
import garbevan.prominent.item.artifacts.Azhar;
import garbevan.prominent.item.artifacts.core.Artifact;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.registry.AttributeRegistry;
import garbevan.prominent.registry.EffectRegistry;
import garbevan.prominent.registry.ItemRegistry;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1498;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.puffish.skillsmod.api.Category;
import net.puffish.skillsmod.api.Skill;
import net.puffish.skillsmod.api.SkillsAPI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = class_1309.class, priority = 1)
public abstract class ArtifactPreDamageMixin {
    
    @ModifyVariable(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), argsOnly = true)
    private float prominent$modifyArtifactPreDamage(float amount, class_1282 source) {
        if (source.method_5529() != null && source.method_5529() instanceof class_1657) {
            class_1657 playerAttacker = (class_1657) source.method_5529();
            float newamount = amount;
            if(playerAttacker.method_5667().equals(UUID.fromString("00000000-0000-4000-8000-000000000001"))) {
                newamount *= 0.9887f;
            }
            if (source.method_5529() != null && isUsingArtifact(playerAttacker)) {
                // The attribute value acts as a factor, so 1.0 leaves damage unchanged and 1.3
                // gives 30 percent more.
                double multiplier = playerAttacker.method_5996(AttributeRegistry.ARTIFACT_DAMAGE).method_6194();

                if (isArtifactAzhar(playerAttacker)) {
                    class_1293 brokenSoulEffect = playerAttacker.method_6112(EffectRegistry.BROKEN_SOUL);
                    if (brokenSoulEffect != null) {
                        // Souls is one more than the effect's method_5578 value, and each soul
                        // repeats the attribute's bonus. For example, a multiplier of 1.3 with
                        // method_5578 at 2 gives 1 + 0.3 * 3 = 1.9. An Azhar holder without
                        // BROKEN_SOUL gets no artifact scaling at all.
                        int souls = 1 + brokenSoulEffect.method_5578();
                        newamount *= (float) (1.0 + ((multiplier - 1.0) * souls));
                    }
                } else {
                    if (playerAttacker
                            .method_6059(
                                    class_7923.field_41174.method_10223(new class_2960("simplyskills:titans_grip")))) {
                        // Only the excess of TITAN_DAMAGE over 1 is added, not multiplied: a
                        // multiplier of 1.3 plus TITAN_DAMAGE of 1.4 gives 1.7.
                        multiplier += playerAttacker.method_5996(AttributeRegistry.TITAN_DAMAGE).method_6194() - 1;
                    }
                    newamount *= (float) multiplier;
                }
            }

            // The skill bonuses need a class_3222 because Skill.getState takes that player. A
            // missing category or skill simply skips that bonus.
            if(playerAttacker instanceof class_3222 player) {

                Optional<Category> cat = SkillsAPI.getCategory(new class_2960("puffish_skills:prom"));
                Optional<Category> orioncat = SkillsAPI.getCategory(new class_2960("puffish_skills:orion"));

                if(cat.isPresent()) {
                    Optional<Skill> skill = cat.get().getSkill("fau6678t6tq0oep6");
                    if(skill.isPresent() && skill.get().getState(player).equals(Skill.State.UNLOCKED)) {
                        // The prom skill applies x1.5 only while the mount is a class_1498 or has
                        // entity id mythicmounts:nightmare, and the stack from method_6047 passes
                        // method_31573 for RIDER_WEAPONS.
                        if(player.method_5854() != null && player.method_5854() instanceof class_1309 mount && (mount instanceof class_1498 || NecUtilsAPI.getEntityId(mount).equals("mythicmounts:nightmare")) && player.method_6047().method_31573(ItemRegistry.RIDER_WEAPONS)) {
                            newamount *= 1.5f;
                        }
                    }
                }
                
                if(orioncat.isPresent()) {
                    Optional<Skill> skill = orioncat.get().getSkill("y5vyfb3p3x5wbabs");
                    if(skill.isPresent() && skill.get().getState(player).equals(Skill.State.UNLOCKED)) {
                        // The orion bonus uses the same mount test but requires
                        // ItemRegistry.ORION. Both bonuses can stack, giving 1.5 * 1.2 = 1.8.
                        if(player.method_5854() != null && player.method_5854() instanceof class_1309 mount && (mount instanceof class_1498 || NecUtilsAPI.getEntityId(mount).equals("mythicmounts:nightmare")) && player.method_6047().method_7909().equals(ItemRegistry.ORION.get())) {
                            newamount *= 1.2f;
                        }
                    }
                }
            }

            // Every earlier factor is applied before the armor set hook, and the hook's result
            // becomes the new argument.
            return ArmorSetBonuses.modifyOutgoingDamage(playerAttacker, source, newamount);
        }
        return amount;
    }

    /**
     * An Artifact in either of the two class_1268 slots read through method_5998 counts.
     */
    private boolean isUsingArtifact(class_1309 source) {
        return source.method_5998(class_1268.field_5808).method_7909() instanceof Artifact
                || source.method_5998(class_1268.field_5810).method_7909() instanceof Artifact;
    }

    private boolean isArtifactAzhar(class_1309 source) {
        return source.method_5998(class_1268.field_5808).method_7909() instanceof Azhar
                || source
                        .method_5998(class_1268.field_5810).method_7909() instanceof Azhar;
    }
}
