package garbevan.prominent.client.nametag;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_757;

import org.joml.Matrix4f;

/**
 * Draws a player's class icon at an HUD position. Uses the same spellbook icon (custom
 * texture, or the item atlas sprite) as the floating-nametag line.
 */
public final class ClassIconHud {
    private ClassIconHud() {}

    /**
     * Draws the given player's class icon as a {@code size}x{@code size} quad at the screen
     * position ({@code x}, {@code y}) (top-left corner). Draws nothing if no icon is available.
     */
    public static void draw(class_332 context, UUID playerUuid, int x, int y, int size, float alpha) {
        class_638 world = class_310.method_1551().field_1687;
        class_1657 player = world != null ? world.method_18470(playerUuid) : null;
        NametagClassLineRenderer.Icon icon = NametagClassLineRenderer.iconFor(player);
        if (icon == null) {
            return;
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.setShaderTexture(0, icon.texture());

        Matrix4f matrix = context.method_51448().method_23760().method_23761();
        class_287 buffer = class_289.method_1348().method_1349();
        int a = (int) (alpha * 255);

        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1575);
        buffer.method_22918(matrix, x, y, 0.0F).method_22913(icon.minU(), icon.minV()).method_1336(255, 255, 255, a).method_1344();
        buffer.method_22918(matrix, x, y + size, 0.0F).method_22913(icon.minU(), icon.maxV()).method_1336(255, 255, 255, a).method_1344();
        buffer.method_22918(matrix, x + size, y + size, 0.0F).method_22913(icon.maxU(), icon.maxV()).method_1336(255, 255, 255, a).method_1344();
        buffer.method_22918(matrix, x + size, y, 0.0F).method_22913(icon.maxU(), icon.minV()).method_1336(255, 255, 255, a).method_1344();
        class_286.method_43433(buffer.method_1326());

        RenderSystem.disableBlend();
    }
}
