/*
 * Registers the client-side receivers for the server's "prominent" channels and clears the active
 * quest when the connection drops. Each receiver reads its payload in the order
 * ProminentNetworking writes it, then applies the result with client.execute so quest, overlay and
 * state changes happen on the client thread. Quest text arrives as JSON and is parsed by readText,
 * falling back to the raw string as literal text when parsing fails.
 */
package garbevan.prominent.network;

import de.keksuccino.fancymenu.customization.customgui.CustomGuiHandler;

import garbevan.prominent.client.FlamebornStoneClientState;
import garbevan.prominent.client.HasturianEraClientState;
import garbevan.prominent.client.UnholyPrisonRestraintClient;
import garbevan.prominent.client.VaazAssaultMusicClientState;
import garbevan.prominent.client.VaazEnteringAnimationClient;
import garbevan.prominent.client.VaazSpellLockClientState;
import garbevan.prominent.client.render.ScreenBlackoutOverlay;
import garbevan.prominent.dialogue.Dialogue;
import garbevan.prominent.questing.backend.QuestData;
import garbevan.prominent.questing.backend.QuestManager;
import garbevan.prominent.questing.backend.QuestObjective;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class ProminentNetworkingClient {

    public static void registerClientReceivers() {
        // Any disconnect leaves no quest on screen.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                QuestManager.clearQuest());

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.ACTIVE_QUEST,
                (client, handler, buf, responseSender) -> {
                    // A false flag comes both from updateActiveQuest with a null quest and from
                    // sendClearActiveQuest, and either one clears the current quest.
                    boolean hasQuest = buf.readBoolean();
                    if (!hasQuest) {
                        client.execute(QuestManager::clearQuest);
                        return;
                    }

                    // The title is read before the count because the server writes it first;
                    // readText turns the JSON back into text.
                    String titleJson = buf.method_10800(32767);
                    int objCount = buf.method_10816();

                    // The QuestData is built completely here and reaches QuestManager only inside
                    // client.execute, so the client thread never sees it half filled.
                    QuestData q = new QuestData(readText(titleJson));

                    for (int i = 0; i < objCount; i++) {
                        String objJson = buf.method_10800(32767);
                        boolean completed = buf.readBoolean();
                        q.addObjective(new QuestObjective(readText(objJson), completed));
                    }

                    // Target coordinates
                    boolean hasTarget = buf.readBoolean();
                    if (hasTarget) {
                        double tx = buf.readDouble();
                        double ty = buf.readDouble();
                        double tz = buf.readDouble();
                        // An empty string here means the server had no dimension; it is stored as
                        // received.
                        String dim = buf.method_10800(32767);
                        q.setTarget(tx, ty, tz, dim);
                    }

                    // The ping block is read only when its flag is set, in the order position,
                    // dimension, icon, color, which must match the server's writes.
                    boolean hasPing = buf.readBoolean();
                    if (hasPing) {
                        double px = buf.readDouble();
                        double py = buf.readDouble();
                        double pz = buf.readDouble();
                        String pingDim = buf.method_10800(32767);
                        String pingIcon = buf.method_10800(32767);
                        int pingColor = buf.readInt();
                        q.setPing(px, py, pz, pingDim, pingIcon, pingColor);
                    }

                    client.execute(() -> QuestManager.startQuest(q));
                });

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.DIALOGUE_RADIN_TUTORIAL,
            (client, handler, buf, responseSender) -> {
                // Key and sub are turned into text with method_43471 and flattened with getString
                // on the client thread before building the dialogue.
                String key = buf.method_10800(32767);
                String sub = buf.method_10800(32767);
                float seconds = buf.readFloat();
                int color = buf.readInt();

                client.execute(() -> {
                    class_2561 localized = class_2561.method_43471(key);
                    class_2561 localizedSub = class_2561.method_43471(sub);
                    // If field_1724 is null when the task runs, the dialogue is dropped without
                    // being shown.
                    if (client.field_1724 != null) {
                        // Skellak keys get the Skellak-styled dialogue, everything else the generic one.
                        if (key.startsWith("dialogue.skellak.")) {
                            Dialogue.getSkellakDialogue(localized.getString(), localizedSub.getString(), seconds, color)
                                    .sendLocal(client.field_1724);
                        } else {
                            Dialogue.getGenericDialogue(localized.getString(), localizedSub.getString(), seconds, color)
                                    .sendLocal(client.field_1724);
                        }
                    }
                });
            });

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.OPEN_TUTORIAL_WEAPON_SELECTION,
                (client, handler, buf, responseSender) -> client.execute(() -> openTutorialWeaponSelection(client)));

        // The fade speed arrives already computed by the server, for example 1.0 from amplifier 0
        // through the int overload.
        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.TRIGGER_SCREEN_BLACKOUT,
                (client, handler, buf, responseSender) -> {
                    boolean instant = buf.readBoolean();
                    int durationTicks = buf.method_10816();
                    float fadeSpeed = buf.readFloat();
                    client.execute(() -> {
                        if (instant) {
                            ScreenBlackoutOverlay.playInstant(durationTicks, fadeSpeed);
                        } else {
                            ScreenBlackoutOverlay.playFade(durationTicks, fadeSpeed);
                        }
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.UNHOLY_PRISON_RESTRAINT,
                (client, handler, buf, responseSender) -> {
                    boolean active = buf.readBoolean();
                    client.execute(() -> UnholyPrisonRestraintClient.setActive(active));
                });

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.FLAMEBORN_STONE_ASSAULT_LOCK,
                (client, handler, buf, responseSender) -> {
                    boolean active = buf.readBoolean();
                    client.execute(() -> FlamebornStoneClientState.setAssaultLocked(active));
                });

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.HASTURIAN_ERA_STATE,
                (client, handler, buf, responseSender) -> {
                    boolean active = buf.readBoolean();
                    client.execute(() -> HasturianEraClientState.setActive(active));
                });

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.VAAZ_SPELL_LOCK_STATE,
                (client, handler, buf, responseSender) -> {
                    boolean active = buf.readBoolean();
                    client.execute(() -> VaazSpellLockClientState.setActive(active));
                });

        // The music state is read with method_16 pairing on the server's method_10804 write and
        // passed on unchanged.
        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.VAAZ_ASSAULT_MUSIC_STATE,
                (client, handler, buf, responseSender) -> {
                    int state = buf.method_10816();
                    client.execute(() -> VaazAssaultMusicClientState.setMusicState(state));
                });

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.VAAZ_ASSAULT_TIME_SKIP,
                (client, handler, buf, responseSender) ->
                        client.execute(ScreenBlackoutOverlay::playVaazAssaultTimeSkip));

        ClientPlayNetworking.registerGlobalReceiver(ProminentNetworking.VAAZ_ENTERING_ANIMATION,
                (client, handler, buf, responseSender) -> {
                    // Java evaluates constructor arguments left to right, so reading the buffer
                    // inline gives one int, five floats, six ints and three doubles in the
                    // server's write order; reordering these arguments without changing the server
                    // breaks decoding.
                    VaazEnteringAnimationClient.Params params = new VaazEnteringAnimationClient.Params(
                            buf.method_10816(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                            buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(),
                            new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble()));
                    client.execute(() -> VaazEnteringAnimationClient.start(params));
                });

    }

    private static void openTutorialWeaponSelection(class_310 client) {
        // Builds the custom GUI registered as "tutorial_weapon_selection" through
        // CustomGuiHandler, passing field_1755 of the method_1551 client as the second argument,
        // then shows it with method_1507.
        class_437 rackscreen = CustomGuiHandler.constructInstance("tutorial_weapon_selection", class_310.method_1551().field_1755, null);
        class_310.method_1551().method_1507(rackscreen);
    }

    /**
     * A null result or any exception from parsing falls back to method_43470 on the raw string, so
     * text that is not valid JSON is still shown as written instead of failing the whole quest
     * packet.
     */
    private static class_2561 readText(String json) {
        try {
            class_2561 text = class_2561.class_2562.method_10877(json);
            return text != null ? text : class_2561.method_43470(json);
        } catch (Exception ignored) {
            return class_2561.method_43470(json);
        }
    }
}
