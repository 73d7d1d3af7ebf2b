// Stand-in for Open Parties and Claims' IClientPartyAPI: a synced party and its members' info.
package xaero.pac.client.parties.party.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IClientPartyAPI {
    private final Map<UUID, String> members = new HashMap<>();

    /** The member's info (here the member's name), or null when the player is not in this party. */
    public String getMemberInfo(UUID memberId) {
        return members.get(memberId);
    }

    public void addMember(UUID memberId, String name) {
        members.put(memberId, name);
    }
}
