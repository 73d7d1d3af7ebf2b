/*
 * Defines a single-use scroll that resets only the skill category matching the player's current
 * artifact. On the server it asks ArtifactAPI for the artifact type and uses it as the path of a
 * puffish_skills identifier. It then resets that category through SkillsMod, empties the held
 * stack and sends a success message. A player with no artifact type gets a red error message and a
 * method_22431 result, and keeps the scroll.
 */
package garbevan.prominent.item.scrolls;

import garbevan.prominent.player.artifact.ArtifactAPI;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.puffish.skillsmod.SkillsMod;

import org.jetbrains.annotations.Nullable;

public class PrimordialScroll extends class_1792 {
    public PrimordialScroll(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (world.method_8608()) {
            return class_1271.method_22430(user.method_5998(hand));
        }
        
        if (user instanceof class_3222 player) {
            // The returned string becomes the identifier path below, so it must be usable as a
            // path in the puffish_skills namespace; null means the player has no artifact.
            String currentArtifact = ArtifactAPI.getArtifactType(player);

            // Checked first so that a null type never reaches class_2960 or the reset call.
            if (currentArtifact == null) {
                user.method_43496(class_2561.method_43471("item.prominent.primordial_scroll.unable").method_10862(class_2583.field_24360.method_10977(class_124.field_1061)));
                // Returning here leaves both the skills and the held stack untouched.
                return class_1271.method_22431(user.method_5998(hand));
            }
            
            // Example: an artifact type of "x" resets the category puffish_skills:x.
            SkillsMod.getInstance().resetSkills(player, new class_2960("puffish_skills", currentArtifact));
            user.method_5998(hand).method_7939(0);
            user.method_43496(class_2561.method_43471("item.prominent.primordial_scroll.success").method_10862(class_2583.field_24360.method_10977(class_124.field_1065)));
        }

        // Also reached by non-class_3222 users, who get a success result with no reset.
        return class_1271.method_22427(user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471("item.prominent.primordial_scroll.tooltip").method_10862(class_2583.field_24360.method_10977(class_124.field_1080)));
    }
}
