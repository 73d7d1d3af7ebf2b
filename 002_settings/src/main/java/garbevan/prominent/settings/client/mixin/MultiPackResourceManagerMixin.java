/*
 * Extends the list that method_14489 returns for lang JSON paths by injecting at its return and
 * replacing the result. It calls method_14489 again for the hyphenated name, then probes each pack
 * in field_36390 directly for upper-case-region files, skipping packs that already answered. The
 * return value changes only when something extra was found.
 */
package garbevan.prominent.settings.client.mixin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3298;
import net.minecraft.class_6861;
import net.minecraft.class_7367;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When a lang file such as {@code lang/ru_ru.json} is requested, also picks up
 * files named with a hyphen ({@code ru-ru.json}) and, from packs that provided
 * neither, files with an upper-case region ({@code ru_RU.json} or
 * {@code ru-RU.json}). The extra resources are placed before the regular ones.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_6861.class)
public abstract class MultiPackResourceManagerMixin {

    @Shadow @Final private List<class_3262> field_36390;

    @Shadow
    public abstract List<class_3298> method_14489(class_2960 location);

    @Inject(
        method = "method_14489(Lnet/minecraft/class_2960;)Ljava/util/List;",
        at = @At("RETURN"),
        cancellable = true
    )
    private void prominent$includeMisnamedLangFiles(class_2960 location, CallbackInfoReturnable<List<class_3298>> cir) {
        String path = location.method_12832();
        // Only paths shaped lang/<code>.json are handled; any other path keeps the original list.
        if (!path.startsWith("lang/") || !path.endsWith(".json")) return;

        String code = path.substring("lang/".length(), path.length() - ".json".length());
        int sep = code.indexOf('_');
        // The code needs an underscore with text on both sides. For "lang/en_us.json" the code is
        // "en_us" and sep is 2, while "en", "_us" or "en_" return early.
        if (sep <= 0 || sep >= code.length() - 1) return;

        List<class_3298> proper = cir.getReturnValue();
        // This re-enters the same injected method with the hyphenated path. There the code has no
        // underscore, so sep is -1 and the nested call returns its list unchanged, which ends the
        // recursion.
        List<class_3298> hyphen = method_14489(new class_2960(location.method_12836(), path.replace('_', '-')));

        // Packs that already answered with the regular or hyphenated name are skipped below.
        Set<class_3262> answered = new HashSet<>();
        for (class_3298 resource : proper) answered.add(resource.method_45304());
        for (class_3298 resource : hyphen) answered.add(resource.method_45304());

        // For en_us this gives lang "en" and region "US", so en_US.json is probed, then
        // en-US.json.
        String lang = code.substring(0, sep);
        String region = code.substring(sep + 1).toUpperCase(Locale.ROOT);
        String[] rawVariants = { lang + "_" + region + ".json", lang + "-" + region + ".json" };
        List<class_3298> raw = new ArrayList<>();
        // Packs are visited in field_36390 order. The break keeps at most one raw file per pack
        // and prefers the underscore spelling.
        for (class_3262 pack : field_36390) {
            if (answered.contains(pack)) continue;
            for (String variant : rawVariants) {
                class_7367<InputStream> supplier = pack.method_14410(new String[]{"assets", location.method_12836(), "lang", variant});
                // A null supplier from method_14410 means this pack has no file at that path.
                if (supplier != null) {
                    raw.add(new class_3298(pack, supplier));
                    break;
                }
            }
        }

        // When nothing extra turned up, the original return value is left untouched.
        if (hyphen.isEmpty() && raw.isEmpty()) return;

        // The new list puts raw variants first, then hyphenated files, then the regular ones.
        List<class_3298> combined = new ArrayList<>(raw);
        combined.addAll(hyphen);
        combined.addAll(proper);
        cir.setReturnValue(combined);
    }
}
