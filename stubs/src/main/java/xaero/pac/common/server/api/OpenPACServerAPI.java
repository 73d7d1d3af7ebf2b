// Stand-in for Open Parties and Claims' OpenPACServerAPI: only what this project calls.
package xaero.pac.common.server.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import xaero.pac.common.server.parties.party.api.IServerPartyManagerAPI;

public final class OpenPACServerAPI {
    private static final Map<MinecraftServer, OpenPACServerAPI> BY_SERVER = new WeakHashMap<>();
    private final IServerPartyManagerAPI partyManager = new IServerPartyManagerAPI();

    public static OpenPACServerAPI get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new OpenPACServerAPI());
    }

    public IServerPartyManagerAPI getPartyManager() {
        return partyManager;
    }
}
