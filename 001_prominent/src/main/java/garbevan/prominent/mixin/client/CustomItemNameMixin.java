/*
 * Gives selected item stacks a styled name from class_1799.method_7964. prominent$getAnimatedName
 * builds that name, or returns null so that the original method runs. When a styled name exists
 * but the display NBT holds a string Name, the parsed name is returned in bold instead.
 */
package garbevan.prominent.mixin.client;

import garbevan.necronomicon.api.text.TextAPI;
import garbevan.prominent.item.artifacts.core.Artifact;
import garbevan.prominent.item.artifacts.core.IMoltenItem;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class CustomItemNameMixin {
    /**
     * The registry id that triggers the quest-book name. It is compared with equals, so both
     * namespace and path must match.
     */
    private static final class_2960 QUEST_BOOK_ID = new class_2960("ftbquests", "book");
    private static final String QUEST_BOOK_NAME_KEY = "prominent.item.book_of_knowledge";
    private static final int QUEST_BOOK_PRIMARY_COLOR = 0xE37210;
    private static final int QUEST_BOOK_SECONDARY_COLOR = 0x37303B;

    @Inject(method = "method_7964()Lnet/minecraft/class_2561;", at = @At(value = "HEAD"), cancellable = true)
    private void prominent$getName(CallbackInfoReturnable<class_2561> cir) {

        class_1799 stack = (class_1799) (Object) this;
        class_5250 text = prominent$getAnimatedName(stack);
        if (text == null) {
            return;
        }
        class_2487 nbtCompound = stack.method_7941("display");
        // Tag type 8 restricts this to a string-typed Name. Any other tag type is ignored, and the
        // styled name is used.
        if (nbtCompound != null && nbtCompound.method_10573("Name", 8)) {
            try {
                class_5250 mutableText = class_2561.class_2562.method_10877(nbtCompound.method_10558("Name"));
                if (mutableText != null) {
                    // A parsed custom name takes priority over the gradient and is forced bold,
                    // while keeping its other styling.
                    cir.setReturnValue(mutableText.method_10862(mutableText.method_10866().method_10982(true)));
                    return;
                } else {
                    // A Name that parses to null or throws is removed from the stack's NBT, so
                    // later calls go straight to the styled name.
                    nbtCompound.method_10551("Name");
                }
            } catch (Exception exception) {
                nbtCompound.method_10551("Name");
            }
        }
        cir.setReturnValue(text);
    }

    /**
     * Returns null when the item matches none of the three cases, which leaves the name to the
     * original method.
     */
    private static class_5250 prominent$getAnimatedName(class_1799 stack) {
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        // The quest book ignores the item's own name. A translated key gets the gradient, followed
        // by a " (Quest Book)" suffix styled with class_124.field_1063 outside the gradient.
        if (itemId.equals(QUEST_BOOK_ID)) {
            return class_2561.method_43473()
                    .method_10852(TextAPI.Styles.getGradient(
                            class_2561.method_43471(QUEST_BOOK_NAME_KEY),
                            1,
                            QUEST_BOOK_PRIMARY_COLOR,
                            QUEST_BOOK_SECONDARY_COLOR,
                            2.0F
                    ))
                    .method_10852(class_2561.method_43470(" (Quest Book)")
                            .method_10862(class_2583.field_24360.method_10977(class_124.field_1063)));
        }

        class_5250 root = class_2561.method_43473().method_10852(stack.method_7909().method_7864(stack));
        Object item = stack.method_7909();
        if (item instanceof Artifact) {
            Artifact artifact = (Artifact) item;
            // Indices 0 and 1 of getGradient(stack) are read from two separate calls, so the array
            // must have at least two entries.
            return TextAPI.Styles.getGradient(
                    root.method_10862(root.method_10866().method_10982(true)),
                    1, artifact.getGradient(stack)[0], artifact.getGradient(stack)[1],
                    1.0f
            );

        } else if (item instanceof IMoltenItem) {

            // Unlike artifacts, molten items are set to not bold and use fixed colours rather than
            // per-stack ones.
            return TextAPI.Styles.getGradient(
                    root.method_10862(root.method_10866().method_10982(false)),
                    1, 0xd1611f, 0xd1802a,
                    1.0f
            );

        } else {
            return null;
        }
    }
}
