// Stand-in for Open Parties and Claims' OpenPACClientAPI: only what this project calls (through reflection).
package xaero.pac.client.api;

import xaero.pac.client.parties.party.api.IClientPartyStorageAPI;

public final class OpenPACClientAPI {
    private static final OpenPACClientAPI INSTANCE = new OpenPACClientAPI();
    private final IClientPartyStorageAPI clientPartyStorage = new IClientPartyStorageAPI();

    public static OpenPACClientAPI get() {
        return INSTANCE;
    }

    public IClientPartyStorageAPI getClientPartyStorage() {
        return clientPartyStorage;
    }
}
