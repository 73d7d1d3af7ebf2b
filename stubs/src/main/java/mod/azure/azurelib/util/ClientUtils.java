// Stand-in for AzureLib's ClientUtils: only what this project calls.
package mod.azure.azurelib.util;

import net.minecraft.class_1657;
import net.minecraft.class_310;

public final class ClientUtils {
    private ClientUtils() {
    }

    public static class_1657 getClientPlayer() {
        return class_310.method_1551().field_1724;
    }
}
