// Stand-in for Minecraft's ServerPlayerEntity (class_3222): only what this project calls.
package net.minecraft;

public class class_3222 extends class_1657 implements net.spell_engine.internals.casting.SpellCasterEntity {  // SpellCasterEntity: Spell Engine's mixin
    /** What this player was sent, as the host prints it: "[chat] ...", "[action bar] ...", "[packet] ...". */
    public final java.util.List<String> received = new java.util.ArrayList<>();
    /** The player's custom statistics by id, as its stat handler counts them. */
    public final java.util.Map<class_2960, Integer> stats = new java.util.HashMap<>();

    public class_3222(net.minecraft.server.MinecraftServer server, class_3218 world, com.mojang.authlib.GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
        this.field_13974 = new class_3225();
        this.field_13974.field_14008 = this;
    }

    /** Records and prints one thing this player was sent. */
    public void receive(String line) {
        received.add(line);
        System.out.println(line);
    }

    @Override public void method_7353(class_2561 message, boolean overlay) { receive((overlay ? "[action bar] " : "[chat] ") + message.getString()); }  // sendMessage
    @Override public void method_5773() { super.method_5773(); }  // tick
    /** The server sends the player's own effects to its client when they are added, changed or removed. */
    @Override protected void effectChanged(class_1293 instance, boolean wasThere, boolean removed) {
        super.effectChanged(instance, wasThere, removed);
        sendEffect(instance, removed);
    }
    /** The client's player, when this process's client plays as this player; else null. */
    public class_746 clientPlayer() {
        class_746 client = class_310.method_1551().field_1724;
        return client != null && client.method_5667().equals(uuid) ? client : null;
    }
    /** The effect packet: the client's player sets the effect as sent or removes it. */
    private void sendEffect(class_1293 instance, boolean removed) {
        class_746 client = clientPlayer();
        if (client == null) return;
        if (removed) client.method_6016(instance.method_5579());
        else client.method_26082(new class_1293(instance.method_5579(), instance.method_5584(), instance.method_5578(), instance.method_5591(), instance.method_5581(), instance.method_5592()), null);
    }
    @Override public void method_7281(class_2960 stat) { stats.merge(stat, 1, Integer::sum); }  // incrementStat
    @Override public boolean method_5643(class_1282 source, float amount) { return super.method_5643(source, amount); }  // damage

    public class_3225 field_13974;  // interactionManager
    public class_3244 field_13987;  // networkHandler
    public net.minecraft.server.MinecraftServer field_13995;  // server
    private final class_2985 advancementTracker = new class_2985();
    public class_2985 method_14236() { return advancementTracker; }  // getAdvancementTracker
    /**
     * Into another world, the game sends the respawn packet (the client of this player makes a new world and
     * player for it, and sends it the player's effects) and adds the player to the new world; then, as within one world, the position packet.
     */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {  // teleport
        if (world != this.world) {
            this.world = world;
            class_310 client = class_310.method_1551();
            if (clientPlayer() != null) {
                client.field_1687 = new class_638(world.method_27983());
                client.field_1724 = new class_746(client.field_1687, getGameProfile());
                effects.values().forEach(instance -> sendEffect(instance, false));
            }
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(this, world);
        }
        field_13987.method_14363(x, y, z, yaw, pitch);
    }
    @Override public net.minecraft.server.MinecraftServer method_5682() { return field_13995; }  // getServer
    public boolean method_37413(boolean arg0) { return false; }  // dropSelectedItem
    public class_3218 method_51469() { return (class_3218) world; }  // getServerWorld
}
