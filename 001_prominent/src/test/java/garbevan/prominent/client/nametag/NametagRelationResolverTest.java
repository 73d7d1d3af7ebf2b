package garbevan.prominent.client.nametag;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import garbevan.prominent.api.client.nametag.PlayerNametagRelation;
import garbevan.prominent.client.devbadge.ClientDevBadges;
import garbevan.prominent_talents.util.TalentTree;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_8143;
import org.junit.jupiter.api.Test;
import xaero.pac.client.api.OpenPACClientAPI;
import xaero.pac.client.parties.party.api.IClientPartyAPI;

class NametagRelationResolverTest {
    @Test
    void playersResolveSelfAllyEnemyOrOtherAndTheirNamesTakeTheRelationColour() {
        Host host = new Host();
        host.start();
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        class_746 self = client.field_1724;
        class_742 rival = new class_742(world, new GameProfile(UUID.randomUUID(), "Rival"));
        class_742 friend = new class_742(world, new GameProfile(UUID.randomUUID(), "Friend"));
        world.method_2942(self.method_5628(), self);
        world.method_2942(rival.method_5628(), rival);

        assertEquals(PlayerNametagRelation.SELF, NametagRelationResolver.resolve(self));
        assertEquals(PlayerNametagRelation.OTHER, NametagRelationResolver.resolve(rival));

        // The rival hits the local player: an enemy, shown in the enemy colour.
        NametagCombatTracker.onEntityDamage(world, new class_8143(self, self.method_48923().method_48802(rival)));
        assertEquals(PlayerNametagRelation.ENEMY, NametagRelationResolver.resolve(rival));
        assertEquals(0xFFD14141, NametagClassColors.get(NametagRelationResolver.resolve(rival)));

        IClientPartyAPI party = new IClientPartyAPI();
        party.addMember(friend.method_5667(), "Friend");
        OpenPACClientAPI.get().getClientPartyStorage().setParty(party);
        assertEquals(PlayerNametagRelation.ALLY, NametagRelationResolver.resolve(friend));
        assertEquals(0xFF6BBF7F, NametagClassColors.get(NametagRelationResolver.resolve(friend)));

        // A new connection forgets recent combat.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
        assertEquals(PlayerNametagRelation.OTHER, NametagRelationResolver.resolve(rival));
        OpenPACClientAPI.get().getClientPartyStorage().setParty(null);

        // The level plate: a level from prominent:player_levels leaves room before the name.
        TalentTree.setLevel(rival.method_5667(), 7);
        host.server.method_3760().method_14570(null, new class_3222(host.server, host.server.method_30002(), rival.getGameProfile()));
        host.run("tick 20");
        assertEquals(7, ClientPlayerLevels.levelFor(rival));
        assertEquals("   Rival", NametagClassLineRenderer.styleName(rival, class_2561.method_43470("Rival")).getString());

        // The host player is on the trusted roster and the server's dev-badge list: badge after the name.
        assertEquals("Player \uE0D0", ClientDevBadges.decorateName(self.method_5667(), class_2561.method_43470("Player")).getString());
        assertEquals("Rival", ClientDevBadges.decorateName(rival.method_5667(), class_2561.method_43470("Rival")).getString());
    }
}
