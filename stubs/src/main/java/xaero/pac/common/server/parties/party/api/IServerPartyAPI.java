// Stand-in for Open Parties and Claims' IServerPartyAPI: only what this project calls.
package xaero.pac.common.server.parties.party.api;

import java.util.UUID;

public class IServerPartyAPI {
    private final UUID id;

    public IServerPartyAPI(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }
}
