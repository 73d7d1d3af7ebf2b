/*
 * Defines a single-use scroll that, on the server side, resets the player's skills in the
 * puffish_skills:prom category through SkillsMod. It then empties the held stack and sends a
 * translated success message. On the client it returns method_22430 without touching anything. Its
 * tooltip is one translated line in the field_1080 colour.
 */
package garbevan.prominent.item.scrolls;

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

public class KnowledgeScroll extends class_1792 {
    public KnowledgeScroll(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The reset runs only where method_8608 is false, so the client copy never resets skills
        // or changes the stack.
        if (world.method_8608()) {
            return class_1271.method_22430(user.method_5998(hand));
        }
        
        // Only class_3222 users get the reset; any other user falls through to the method_22427
        // result with nothing changed.
        if (user instanceof class_3222 player) {
            SkillsMod.getInstance().resetSkills(player, new class_2960("puffish_skills", "prom"));
            // Passing 0 applies to the whole held stack regardless of its size, so a pile of
            // several scrolls is used up by one reset.
            user.method_5998(hand).method_7939(0);
            user.method_43496(class_2561.method_43471("item.prominent.knowledge_scroll.success").method_10862(class_2583.field_24360.method_10977(class_124.field_1065)));
        }
        // The stack is fetched again after the changes above, so the result carries the emptied
        // stack.
        return class_1271.method_22427(user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471("item.prominent.knowledge_scroll.tooltip").method_10862(class_2583.field_24360.method_10977(class_124.field_1080)));
    }
}
