// Stand-in for Open Parties and Claims' IClientPartyStorageAPI: the client's own party as the server synced it.
package xaero.pac.client.parties.party.api;

public class IClientPartyStorageAPI {
    private IClientPartyAPI party;

    public IClientPartyAPI getParty() {
        return party;
    }

    /** What the server's party sync does on the client; null when the player is in no party. */
    public void setParty(IClientPartyAPI party) {
        this.party = party;
    }
}
