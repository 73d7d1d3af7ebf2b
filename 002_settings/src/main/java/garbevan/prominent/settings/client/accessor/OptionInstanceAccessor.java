/*
 * Client-only interface exposing a caption as class_2561 through one prominent$-prefixed getter.
 */
package garbevan.prominent.settings.client.accessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public interface OptionInstanceAccessor {
	class_2561 prominent$getCaption();
}
