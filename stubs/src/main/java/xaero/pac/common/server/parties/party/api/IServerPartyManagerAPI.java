// Stand-in for Open Parties and Claims' IServerPartyManagerAPI: only what this project calls.
package xaero.pac.common.server.parties.party.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Parties by member: a player is in at most one party. */
public class IServerPartyManagerAPI {
    private final Map<UUID, IServerPartyAPI> byMember = new HashMap<>();

    public IServerPartyAPI getPartyByMember(UUID memberId) {
        return byMember.get(memberId);
    }

    /** Puts the player in the party (what joining a party does). */
    public void join(UUID memberId, IServerPartyAPI party) {
        byMember.put(memberId, party);
    }
}
