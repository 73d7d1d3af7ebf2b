/*
 * At the end of every OfficialServerListing constructor, the officialServers list held by the
 * CommonClient config is shuffled in place. Nothing happens if the client instance, its config or
 * the list is missing.
 */
package garbevan.prominent.mixin.client;

import com.epherical.serverbrowser.client.CommonClient;
import com.epherical.serverbrowser.client.OfficialServerListing;
import com.epherical.serverbrowser.config.OfficialServer;

import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OfficialServerListing.class)
public abstract class ServerBrowserOfficialShuffleMixin {

    @Inject(method = "<init>(Lnet/minecraft/class_500;Lnet/minecraft/class_310;IIIII)V", at = @At("TAIL"))
    private void prominent$shuffleOfficialServers(CallbackInfo ci) {
        if (CommonClient.getInstance() == null || CommonClient.getInstance().getConfig() == null) {
            return;
        }

        List<OfficialServer> servers = CommonClient.getInstance().getConfig().officialServers;
        // Null lists are skipped. Lists of one element are also skipped, since shuffling cannot
        // change their order.
        if (servers != null && servers.size() > 1) {
            // The shuffle changes the config's own list, so the new order is what any later reader
            // of officialServers sees, until the next construction shuffles it again.
            Collections.shuffle(servers);
        }
    }
}
