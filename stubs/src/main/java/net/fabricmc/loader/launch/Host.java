// Stand-in host: does Fabric Loader's and the game's part of starting the mods, with one server, one player and commands from standard input.
package net.fabricmc.loader.launch;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Host {
    public final MinecraftServer server = new net.minecraft.class_1132();
    public final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
    public final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
    /** The player's permission level (4 = operator); `permission N` changes it. */
    public int permissionLevel = 4;
    public class_3222 player;
    private static boolean modsInitialized;

    /** Starts the host as Fabric's launcher starts the game: every class loaded with both mods' mixin configs (and Better Combat's stand-in one) applied. */
    public static void main(String[] args) throws Throwable {
        MixinLauncher.run(Host.class, "console", "prominent.mixins.json", "prominent_settings.mixins.json", "bettercombat.mixins.json");
    }

    static void console() throws Exception {
        Host host = new Host();
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            host.run(line.trim());
        }
        host.stop();
    }

    /** Creates every entrypoint of one kind (`main`, `client`, `emi`, ...) listed by the mods' fabric.mod.json files. */
    public static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> created = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            for (String name : mod.getMetadata().getEntrypoints(key)) {
                try {
                    created.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return created;
    }

    /** Starts the mods, then the server, and has one player join. */
    public void start() {
        // As in one game process, the mods are initialized once, however many hosts a JVM starts.
        if (!modsInitialized) {
            modsInitialized = true;
            // As the game's bootstrap does, the vanilla items are registered before any mod starts.
            java.util.Objects.requireNonNull(net.minecraft.class_1802.field_8107);
            entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            dev.emi.emi.runtime.EmiReloadManager.reload();
        }

        CommandRegistrationCallback.EVENT.invoker().register(commands, null, class_2170.class_5364.field_25419);
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, null);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);

        player = new class_3222(server, server.method_30002(), class_310.method_1551().method_1548().method_1677());
        server.method_3760().method_14570(null, player);

        // The client has its world and player (the game-join packet) before the server's join packets reach it.
        class_310 client = class_310.method_1551();
        client.integratedServer = (net.minecraft.class_1132) server;
        client.method_1507(null);  // joining a world closes the screen the client had open
        client.field_1687 = new class_638(player.method_37908().method_27983());
        client.field_1724 = new class_746(client.field_1687, player.getGameProfile());
        player.field_13987.method_14363(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());  // the join's position packet
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, (channel, buf) -> ServerPlayNetworking.send(player, channel, buf), server);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.method_1562(), ClientPlayNetworking::send, client);
    }

    /**
     * Runs a command line as the player: on the server when its dispatcher knows the command, else on
     * the client's dispatcher when that one does, as the game sends unknown commands on.
     */
    private void command(String input) {
        try {
            commands.execute(input, new class_2168(player, permissionLevel));
        } catch (CommandSyntaxException e) {
            if (e.getCursor() != 0) {
                player.receive("[error] " + e.getMessage());
                return;
            }
            FabricClientCommandSource client = new FabricClientCommandSource() {
                @Override public boolean method_9259(int required) { return permissionLevel >= required; }
                @Override public void sendFeedback(net.minecraft.class_2561 message) { player.receive("[client feedback] " + message.getString()); }
            };
            try {
                clientCommands.execute(input, client);
            } catch (CommandSyntaxException c) {
                player.receive(c.getCursor() == 0 ? "[error] " + e.getMessage() : "[client error] " + c.getMessage());
            }
        }
    }

    /** What the game says when a command throws: a general error, with the exception's message. */
    private static String unexpected(RuntimeException e) {
        return "[error] An unexpected error occurred trying to execute that command: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getName());
    }

    /** Runs one line of input: `/command`, `console /command`, `permission N`, `tick N`, `give ID [count]`, `move X Y Z`, `look YAW PITCH`, `use`. */
    public void run(String line) {
        if (line.startsWith("/")) {
            try {
                command(line.substring(1));
            } catch (RuntimeException e) {
                player.receive(unexpected(e));
            }
        } else if (line.startsWith("console /")) {
            try {
                commands.execute(line.substring(9), new class_2168(server, null, 4));
            } catch (CommandSyntaxException e) {
                System.out.println("[error] " + e.getMessage());
            } catch (RuntimeException e) {
                System.out.println(unexpected(e));
            }
        } else if (line.startsWith("permission ")) {
            permissionLevel = Integer.parseInt(line.substring(11).trim());
        } else if (line.startsWith("tick")) {
            int n = line.length() > 4 ? Integer.parseInt(line.substring(4).trim()) : 1;
            for (int i = 0; i < n; i++) {
                server.tick();
                for (class_3222 joined : List.copyOf(server.method_3760().method_14571())) {  // each player's tick, as its connection runs it
                    joined.method_5773();
                    joined.method_31548().method_7381();
                }
                ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                server.method_5383();
                class_310.method_1551().method_5383();
                if (class_310.method_1551().field_1755 != null) class_310.method_1551().field_1755.method_25393();
                if (class_310.method_1551().field_1724 != null) class_310.method_1551().field_1724.method_5773();  // the client's world ticks its player
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551());
            }
        } else if (line.startsWith("give ")) {
            String[] parts = line.substring(5).trim().split("\\s+");
            net.minecraft.class_1792 item = net.minecraft.class_7923.field_41178.method_10223(new net.minecraft.class_2960(parts[0]));
            if (item == null) {
                System.out.println("Unknown item: " + parts[0]);
            } else {
                // Into the hand (the selected slot); what the hand held moves to a free slot.
                net.minecraft.class_1661 inventory = player.method_31548();
                net.minecraft.class_1799 held = player.method_6047();
                inventory.method_5447(inventory.field_7545, new net.minecraft.class_1799(item, parts.length > 1 ? Integer.parseInt(parts[1]) : 1));
                if (!held.method_7960() && !inventory.method_7394(held)) player.method_7328(held, false);
                System.out.println("Gave " + item + " to " + player.method_5820());
            }
        } else if (line.startsWith("move ") || line.startsWith("look ")) {
            // The client's player walks or turns, and its move packet gives the server's player the same position and angles.
            String[] a = line.substring(5).trim().split("\\s+");
            double x = player.method_23317(), y = player.method_23318(), z = player.method_23321();
            float yaw = player.method_36454(), pitch = player.method_36455();
            if (line.startsWith("move ")) {
                x = Double.parseDouble(a[0]);
                y = Double.parseDouble(a[1]);
                z = Double.parseDouble(a[2]);
            } else {
                yaw = Float.parseFloat(a[0]);
                pitch = Float.parseFloat(a[1]);
            }
            class_310.method_1551().field_1724.method_5808(x, y, z, yaw, pitch);
            player.method_5808(x, y, z, yaw, pitch);
        } else if (line.equals("use")) {
            net.minecraft.class_1799 held = player.method_6047();
            if (held.method_7960()) {
                System.out.println("Nothing in hand");
            } else {
                // The client holds what the server's slot updates sent it and right-clicks (doItemUse): Spell Engine casts the item's
                // spell, else the item-use packet has the server's interaction manager use the item
                class_310.method_1551().integratedServer = (net.minecraft.class_1132) server;  // the client plays on this host's server (the last host started may be another)
                class_746 clientPlayer = class_310.method_1551().field_1724;
                clientPlayer.method_31548().field_7545 = player.method_31548().field_7545;
                clientPlayer.method_31548().method_5447(clientPlayer.method_31548().field_7545, held.method_7972());
                class_310.method_1551().method_1583();
                System.out.println("use: hand: " + player.method_6047());
            }
        } else if (!line.isEmpty()) {
            System.out.println("Unknown input: " + line);
        }
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }
}
