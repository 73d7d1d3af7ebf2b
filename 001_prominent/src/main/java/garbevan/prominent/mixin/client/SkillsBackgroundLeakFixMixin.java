/*
 * Remembers the texture returned by the first ClientBackgroundConfig.create call for each source
 * texture, and answers later calls with the same source using a new config built on that texture.
 * The head hook looks up the static map and, on a hit, cancels create. On a miss, create runs and
 * the return hook records the result's texture. Width, height and position are taken fresh from
 * each call; only the texture is reused.
 */
package garbevan.prominent.mixin.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.puffish.skillsmod.client.config.ClientBackgroundConfig;
import net.puffish.skillsmod.common.BackgroundPosition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientBackgroundConfig.class)
public class SkillsBackgroundLeakFixMixin {
    // Source texture -> texture produced by the first create call, reused for later calls
    @Unique
    private static final Map<class_2960, class_2960> PROMINENT$REGISTERED_BACKGROUNDS = new ConcurrentHashMap<>();

    @Inject(
        method = "create(Lnet/minecraft/class_2960;IILnet/puffish/skillsmod/common/BackgroundPosition;)Lnet/puffish/skillsmod/client/config/ClientBackgroundConfig;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private static void prominent$reuseRegisteredBackground(
        class_2960 texture,
        int width,
        int height,
        BackgroundPosition position,
        CallbackInfoReturnable<ClientBackgroundConfig> cir
    ) {
        class_2960 registered = PROMINENT$REGISTERED_BACKGROUNDS.get(texture);
        if (registered != null) {
            // On a hit, create's own body is skipped, so nothing it does to produce a texture runs
            // again for that source.
            cir.setReturnValue(new ClientBackgroundConfig(registered, width, height, position));
        }
    }

    @Inject(
        method = "create(Lnet/minecraft/class_2960;IILnet/puffish/skillsmod/common/BackgroundPosition;)Lnet/puffish/skillsmod/client/config/ClientBackgroundConfig;",
        at = @At("RETURN"),
        remap = false
    )
    private static void prominent$rememberRegisteredBackground(
        class_2960 texture,
        int width,
        int height,
        BackgroundPosition position,
        CallbackInfoReturnable<ClientBackgroundConfig> cir
    ) {
        // If two calls miss together, putIfAbsent keeps whichever was stored first. The shown code
        // never removes entries.
        PROMINENT$REGISTERED_BACKGROUNDS.putIfAbsent(texture, cir.getReturnValue().texture());
    }
}
