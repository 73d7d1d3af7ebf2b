/*
 * Sends server-to-client packets on a fixed set of "prominent" channels and registers the two
 * receivers for packets coming from the client. Each send method builds a fresh buffer, writes
 * fields in a set order and sends it to the one player behind the given handler; the client
 * receivers read the same fields back in the same order, so the two sides must change together.
 * The incoming receivers read the buffer on the networking callback and then hand the work to the
 * server thread with server.execute.
 */
package garbevan.prominent.network;

import garbevan.prominent.combat.CombatLeapHandler;
import garbevan.prominent.config.EnteringAnimationConfig;
import garbevan.prominent.events.primordial_forge.PrimordialForgeQuest;
import garbevan.prominent.events.skellaks_reward.SkellaksRewardQuest;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestObjective;
import garbevan.prominent.tutorial.PlayerTutorial;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2767;
import net.minecraft.class_2960;
import net.minecraft.class_3244;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class ProminentNetworking {

    /**
     * Each identifier is the channel both sides register against; renaming one here breaks its
     * pairing with the client receiver that reads it.
     */
    public static final class_2960 ACTIVE_QUEST = new class_2960("prominent", "active_quest");
    public static final class_2960 OPEN_TUTORIAL_WEAPON_SELECTION = new class_2960("prominent", "open_tutorial_weapon_selection");
    public static final class_2960 TRIGGER_SCREEN_BLACKOUT = new class_2960("prominent", "trigger_screen_blackout");
    public static final class_2960 UNHOLY_PRISON_RESTRAINT = new class_2960("prominent", "unholy_prison_restraint");
    public static final class_2960 FLAMEBORN_STONE_ASSAULT_LOCK = new class_2960("prominent", "flameborn_stone_assault_lock");
    public static final class_2960 HASTURIAN_ERA_STATE = new class_2960("prominent", "hasturian_era_state");
    public static final class_2960 VAAZ_SPELL_LOCK_STATE = new class_2960("prominent", "vaaz_spell_lock_state");
    public static final class_2960 VAAZ_ASSAULT_MUSIC_STATE = new class_2960("prominent", "vaaz_assault_music_state");
    public static final class_2960 VAAZ_ASSAULT_TIME_SKIP = new class_2960("prominent", "vaaz_assault_time_skip");
    public static final class_2960 VAAZ_ENTERING_ANIMATION = new class_2960("prominent", "vaaz_entering_animation");
    public static final class_2960 COMBAT_LEAP = new class_2960("prominent", "combat_leap");
    public static final class_2960 TUTORIAL_QUEST_BOOK_OPENED = new class_2960("prominent", "tutorial_quest_book_opened");

    public static void registerServerReceivers() {
        // === COMBAT LEAP — Client reports an attack start, server handles the leap ===
        ServerPlayNetworking.registerGlobalReceiver(COMBAT_LEAP,
                (server, player, handler, buf, responseSender) -> {
                    // Payload order is offHand, animation id (read with a 32767 cap), sneaking,
                    // movingBackward. All four are read into locals before server.execute, so the
                    // deferred task never touches the buffer.
                    boolean offHand = buf.readBoolean();
                    String animationId = buf.method_10800(32767);
                    boolean sneaking = buf.readBoolean();
                    boolean movingBackward = buf.readBoolean();
                    server.execute(() -> CombatLeapHandler.handleAttackStart(player, offHand, animationId, sneaking, movingBackward));
                });

        // The packet carries no data; arrival alone triggers the three hooks, which run in this
        // order on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(TUTORIAL_QUEST_BOOK_OPENED,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> {
                            PlayerTutorial.onQuestBookOpened(player);
                            SkellaksRewardQuest.onQuestBookOpened(player);
                            PrimordialForgeQuest.onQuestBookOpened(player);
                        }));
    }

    /**
     * A null quest sends only a false flag, the same bytes as sendClearActiveQuest. Otherwise the
     * layout is title, objective count, objectives, optional target block and optional ping block,
     * each block led by its own boolean.
     */
    public static void updateActiveQuest(class_3244 handler, QuestData q) {
        class_2540 buf = new class_2540(PacketByteBufs.create());

        if (q == null) {
            buf.writeBoolean(false);
            ServerPlayNetworking.send(handler.method_32311(), ACTIVE_QUEST, buf);
            return;
        }

        buf.writeBoolean(true);

        // Text goes over the wire as JSON from toJson; the client's readText parses it back.
        buf.method_10814(toJson(q.getTitle()));

        // The count is written before the objectives because the client loops exactly this many
        // times reading text and completion pairs.
        int count = q.getObjectives().size();
        buf.method_10804(count);

        for (QuestObjective obj : q.getObjectives()) {
            buf.method_10814(toJson(obj.getText()));
            buf.writeBoolean(obj.isCompleted());
        }

        // Target coordinates
        boolean hasTarget = q.hasTarget();
        buf.writeBoolean(hasTarget);
        if (hasTarget) {
            buf.writeDouble(q.getTargetX());
            buf.writeDouble(q.getTargetY());
            buf.writeDouble(q.getTargetZ());
            // A null dimension is sent as an empty string, so the client receives "" rather than
            // null.
            buf.method_10814(q.getTargetDimension() == null ? "" : q.getTargetDimension());
        }

        boolean hasPing = q.hasPing();
        buf.writeBoolean(hasPing);
        if (hasPing) {
            buf.writeDouble(q.getPingX());
            buf.writeDouble(q.getPingY());
            buf.writeDouble(q.getPingZ());
            buf.method_10814(q.getPingDimension() == null ? "" : q.getPingDimension());
            buf.method_10814(q.getPingIcon() == null ? "" : q.getPingIcon());
            // Color uses writeInt, a fixed four bytes, and the client reads it with readInt; other
            // ints here go through method_10804 and are read with method_10816.
            buf.writeInt(q.getPingColor());
        }

        ServerPlayNetworking.send(handler.method_32311(), ACTIVE_QUEST, buf);
    }

    public static void sendClearActiveQuest(class_3244 handler) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.writeBoolean(false);
        ServerPlayNetworking.send(handler.method_32311(), ACTIVE_QUEST, buf);
    }

    public static void sendOpenTutorialWeaponSelection(class_3244 handler) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        ServerPlayNetworking.send(handler.method_32311(), OPEN_TUTORIAL_WEAPON_SELECTION, buf);
    }

    /**
     * Converts an amplifier to a fade speed of amplifier + 1, with a floor of 0.001: amplifier 0
     * gives 1.0, 2 gives 3.0, and -1 gives 0 and is raised to 0.001. An int last argument picks
     * this overload and a float picks the next one.
     */
    public static void sendScreenBlackout(class_3244 handler, boolean instant, int durationTicks, int amplifier) {
        sendScreenBlackout(handler, instant, durationTicks, Math.max(0.001f, amplifier + 1.0f));
    }

    /**
     * Layout is instant flag, duration in ticks, fade speed; the client chooses between an instant
     * and a fading blackout from the flag.
     */
    public static void sendScreenBlackout(class_3244 handler, boolean instant, int durationTicks, float fadeSpeed) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.writeBoolean(instant);
        buf.method_10804(durationTicks);
        buf.writeFloat(fadeSpeed);
        ServerPlayNetworking.send(handler.method_32311(), TRIGGER_SCREEN_BLACKOUT, buf);
    }

    /**
     * Like the three methods after it, this sends one boolean that the client stores as an on or
     * off state.
     */
    public static void sendUnholyPrisonRestraint(class_3244 handler, boolean active) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.writeBoolean(active);
        ServerPlayNetworking.send(handler.method_32311(), UNHOLY_PRISON_RESTRAINT, buf);
    }

    public static void sendFlamebornStoneAssaultLock(class_3244 handler, boolean active) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.writeBoolean(active);
        ServerPlayNetworking.send(handler.method_32311(), FLAMEBORN_STONE_ASSAULT_LOCK, buf);
    }

    public static void sendHasturianEraState(class_3244 handler, boolean active) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.writeBoolean(active);
        ServerPlayNetworking.send(handler.method_32311(), HASTURIAN_ERA_STATE, buf);
    }

    public static void sendVaazSpellLockState(class_3244 handler, boolean active) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.writeBoolean(active);
        ServerPlayNetworking.send(handler.method_32311(), VAAZ_SPELL_LOCK_STATE, buf);
    }

    /**
     * The state number is passed through unchanged; its meaning is decided by the client-side
     * music state.
     */
    public static void sendVaazAssaultMusicState(class_3244 handler, int state) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.method_10804(state);
        ServerPlayNetworking.send(handler.method_32311(), VAAZ_ASSAULT_MUSIC_STATE, buf);
    }

    /**
     * Empty payload; the channel alone triggers the client's time-skip effect.
     */
    public static void sendVaazAssaultTimeSkip(class_3244 handler) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        ServerPlayNetworking.send(handler.method_32311(), VAAZ_ASSAULT_TIME_SKIP, buf);
    }

    /**
     * Writes one int, five floats, six ints and three doubles, matching the argument order of the
     * client's Params constructor; adding or moving a config field means changing both places.
     */
    public static void sendVaazEnteringAnimation(class_3244 handler, EnteringAnimationConfig config) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.method_10804(config.duration_ticks);
        buf.writeFloat(config.camera_speed);
        buf.writeFloat(config.horizontal_factor);
        buf.writeFloat(config.vertical_factor);
        buf.writeFloat(config.pitch_at_end);
        buf.writeFloat(config.blocks_to_walk);
        buf.method_10804(config.time_before_walking_ticks);
        buf.method_10804(config.fade_hold_ticks);
        buf.method_10804(config.fade_reveal_ticks);
        buf.method_10804(config.fade_out_ticks);
        buf.method_10804(config.fade_in_ticks);
        buf.method_10804(config.return_blend_ticks);
        buf.writeDouble(config.camera_x);
        buf.writeDouble(config.camera_y);
        buf.writeDouble(config.camera_z);
        ServerPlayNetworking.send(handler.method_32311(), VAAZ_ENTERING_ANIMATION, buf);
    }

    /**
     * Every dialogue goes through this channel, including the Skellak lines, which the client
     * tells apart by key prefix.
     */
    public static final class_2960 DIALOGUE_RADIN_TUTORIAL = new class_2960("prominent", "dialogue_radin_tutorial");

    /**
     * Only key, sub, seconds and color go into the payload; the sound is never sent on this
     * channel and is handled below with a separate packet.
     */
    public static void sendDialogue(class_3244 handler, String key, String sub, float seconds, int color,
                                    @Nullable class_3414 sound, @Nullable class_243 soundPos) {
        class_2540 buf = new class_2540(PacketByteBufs.create());
        buf.method_10814(key);
        buf.method_10814(sub);
        buf.writeFloat(seconds);
        buf.writeInt(color);
        ServerPlayNetworking.send(handler.method_32311(), DIALOGUE_RADIN_TUTORIAL, buf);

        // Play the sound from the server, at the given position or else at the player.
        if (sound != null) {
            class_243 pos = soundPos != null ? soundPos : handler.method_32311().method_19538();
            // The sound packet goes only to this player's connection, at volume and pitch 1.0,
            // with a seed taken from the player's own random source.
            handler.method_14364(new class_2767(
                class_7923.field_41172.method_47983(sound),
                class_3419.field_15246,
                pos.field_1352, pos.field_1351, pos.field_1350,
                1.0f, 1.0f,
                handler.method_32311().method_6051().method_43055()
            ));
        }
    }

    /**
     * Falls back to the JSON of the method_43473 text when serialization returns null, so
     * method_10814 is never handed null.
     */
    private static String toJson(class_2561 text) {
        String json = class_2561.class_2562.method_10867(text);
        return json == null ? class_2561.class_2562.method_10867(class_2561.method_43473()) : json;
    }
}
