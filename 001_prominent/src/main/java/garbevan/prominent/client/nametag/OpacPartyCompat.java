/*
 * Answers whether a UUID is in the local client's own Open Parties and Claims party by calling
 * that mod's client API through reflection. A three-value state drives each call: the loaded-mod
 * check at class load picks UNINITIALIZED or DISABLED, the first isPartyMember call resolves the
 * four Method handles and sets ACTIVE, and any Throwable sets DISABLED for good.
 */
package garbevan.prominent.client.nametag;

import garbevan.prominent.ProminentLoader;

import java.lang.reflect.Method;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Reflection-based, lazily-initialized read-only lookup of this client's own OPAC party
 * membership, so no OPAC compile-time dependency is needed here. If initialization or any
 * later call throws, a warning is logged and the lookup stays disabled for this process,
 * reporting nobody as a party member.
 */
final class OpacPartyCompat {
    private static final int UNINITIALIZED = 0;
    private static final int ACTIVE = 1;
    private static final int DISABLED = 2;

    /**
     * Fixed at class initialization, so with the mod absent no reflection is ever attempted.
     */
    private static int state = FabricLoader.getInstance().isModLoaded("openpartiesandclaims")
            ? UNINITIALIZED : DISABLED;

    private static Method get;
    private static Method getClientPartyStorage;
    private static Method getParty;
    private static Method getMemberInfo;

    private OpacPartyCompat() {}

    static boolean isPartyMember(UUID player) {
        if (state == DISABLED) {
            return false;
        }
        try {
            // state becomes ACTIVE only after all four lookups succeed; if one throws, state
            // becomes DISABLED and the partly filled handles are never used.
            if (state == UNINITIALIZED) {
                Class<?> openPacClientAPI = Class.forName("xaero.pac.client.api.OpenPACClientAPI");
                get = openPacClientAPI.getMethod("get");
                getClientPartyStorage = openPacClientAPI.getMethod("getClientPartyStorage");

                Class<?> clientPartyStorageAPI = Class.forName("xaero.pac.client.parties.party.api.IClientPartyStorageAPI");
                getParty = clientPartyStorageAPI.getMethod("getParty");

                Class<?> clientPartyAPI = Class.forName("xaero.pac.client.parties.party.api.IClientPartyAPI");
                getMemberInfo = clientPartyAPI.getMethod("getMemberInfo", UUID.class);
                state = ACTIVE;
            }

            // A null API, storage or party returns false without disabling the lookup, so a later
            // call can still succeed.
            Object clientAPI = get.invoke(null);
            if (clientAPI == null) {
                return false;
            }
            Object clientPartyStorage = getClientPartyStorage.invoke(clientAPI);
            if (clientPartyStorage == null) {
                return false;
            }
            Object ownParty = getParty.invoke(clientPartyStorage);
            return ownParty != null && getMemberInfo.invoke(ownParty, player) != null;
        } catch (Throwable throwable) {
            state = DISABLED;
            ProminentLoader.LOGGER.warn("OPAC party lookup failed, ally nametag colors disabled", throwable);
            return false;
        }
    }
}
