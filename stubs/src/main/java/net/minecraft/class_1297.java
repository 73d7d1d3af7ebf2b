// Stand-in for Minecraft's Entity (class_1297): only what this project calls.
package net.minecraft;

public class class_1297 implements class_1275, class_5568, class_2165 {
    private final class_1299<?> type;
    protected class_1937 world;
    protected java.util.UUID uuid = java.util.UUID.randomUUID();
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    protected class_1297.class_5529 removalReason;

    private boolean noGravity;
    private class_2561 customName;

    @Override public class_2561 method_5797() { return customName; }  // getCustomName
    /** The custom name, else the type's translated name (entity.<namespace>.<path>). */
    @Override public class_2561 method_5477() {  // getName
        if (customName != null) return customName;
        class_2960 id = type == null ? null : class_7923.field_41177.method_10221(type);
        return id == null ? class_2561.method_43470("entity") : class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }
    @Override public class_2561 method_5476() { return method_5477(); }  // getDisplayName

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.field_6011 = new class_2945(this);
        this.method_5693();
    }

    /** The box of the type's size standing at the entity's position. */
    @Override public class_238 method_5829() {  // getBoundingBox
        float w = type == null ? 0.6F : type.method_18386().field_18067 / 2.0F, h = type == null ? 1.8F : type.method_18386().field_18068;
        return new class_238(pos.field_1352 - w, pos.field_1351, pos.field_1350 - w, pos.field_1352 + w, pos.field_1351 + h, pos.field_1350 + w);
    }
    public boolean method_31481() { return removalReason != null; }  // isRemoved

    @Override public java.util.UUID method_5667() { return uuid; }  // getUuid

    private static final java.util.concurrent.atomic.AtomicInteger CURRENT_ID = new java.util.concurrent.atomic.AtomicInteger();
    private int id = CURRENT_ID.incrementAndGet();
    public int method_5628() { return id; }  // getId

    public class_5819 field_5974 = new class_5819();  // random
    public float field_5982;  // prevYaw
    public float field_6004;  // prevPitch
    public class_2945 field_6011;  // dataTracker
    public int field_6012;  // age
    public int field_6008;  // timeUntilRegen
    public float field_6017;  // fallDistance
    public boolean field_6007;  // velocityDirty
    public boolean field_6037;  // velocityModified
    public class_3419 method_5634() { return null; }  // getSoundCategory
    public void method_5636(float arg0) { }  // setBodyYaw
    public boolean method_5643(class_1282 arg0, float arg1) { return false; }  // damage
    public void method_5646() { }  // extinguish
    public class_2487 method_5647(class_2487 arg0) { return null; }  // writeNbt
    public double method_5649(double x, double y, double z) { double dx = method_23317() - x, dy = method_23318() - y, dz = method_23321() - z; return dx * dx + dy * dy + dz * dz; }  // squaredDistanceTo
    public void method_5650(class_1297.class_5529 reason) { removalReason = reason; }  // remove
    public void method_5651(class_2487 arg0) { }  // readNbt
    public void method_5652(class_2487 arg0) { }  // writeCustomDataToNbt
    public void method_5665(class_2561 name) { customName = name; }  // setCustomName
    public void method_5670() { }  // baseTick
    public boolean method_5675() { return false; }  // isPushedByFluids
    public boolean method_5679(class_1282 arg0) { return false; }  // isInvulnerableTo
    public net.minecraft.server.MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }  // getServer
    protected void method_5693() { }  // initDataTracker
    public void method_5694(class_1657 arg0) { }  // onPlayerCollision
    public float method_5695(float tickDelta) { return pitch; }  // getPitch
    public float method_5705(float tickDelta) { return yaw; }  // getYaw
    public double method_5707(class_243 v) { return pos.method_1025(v); }  // squaredDistanceTo
    public boolean method_5715() { return false; }  // isSneaking
    public class_243 method_5720() { return rotationVector(pitch, yaw); }  // getRotationVector
    private static class_243 rotationVector(float pitch, float yaw) {
        float p = pitch * 0.017453292F, y = -yaw * 0.017453292F;
        float cy = (float) Math.cos(y), sy = (float) Math.sin(y), cp = (float) Math.cos(p), sp = (float) Math.sin(p);
        return new class_243(sy * cp, -sp, cy * cp);
    }
    public boolean method_5722(class_1297 arg0) { return false; }  // isTeammate
    public void method_5728(boolean arg0) { }  // setSprinting
    public boolean method_5732() { return true; }  // isAttackable
    public void method_5749(class_2487 arg0) { }  // readCustomDataFromNbt
    private final java.util.Set<String> commandTags = new java.util.HashSet<>();
    public java.util.Set<String> method_5752() { return commandTags; }  // getCommandTags
    public boolean method_5753() { return false; }  // isFireImmune
    public boolean method_5756(class_1657 arg0) { return false; }  // isInvisibleTo
    public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); }  // addVelocity
    public boolean method_5765() { return false; }  // hasVehicle
    public class_1937 method_5770() { return world; }  // getEntityWorld
    public boolean method_5771() { return false; }  // isInLava
    public void method_5773() { field_6012++; }  // tick: the age counts up, as the game's world does with each entity it ticks
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }  // addCommandTag
    public boolean method_5805() { return !method_31481(); }  // isAlive
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_5814(x, y, z); this.yaw = yaw; this.pitch = pitch; }  // refreshPositionAndAngles
    public boolean method_5809() { return false; }  // isOnFire
    public boolean method_5810() { return false; }  // isPushable
    public void method_5814(double x, double y, double z) { pos = new class_243(x, y, z); }  // setPosition
    public String method_5820() { return null; }  // getEntityName
    public class_243 method_5836(float arg0) { return new class_243(pos.field_1352, pos.field_1351 + (method_5829().field_1325 - method_5829().field_1322) * 0.85, pos.field_1350); }  // getCameraPosVec (eye position)
    public void method_5847(float arg0) { }  // setHeadYaw
    public void method_5848() { }  // stopRiding
    public class_1297 method_5854() { return null; }  // getVehicle
    public double method_5858(class_1297 other) { return pos.method_1025(other.method_19538()); }  // squaredDistanceTo
    public boolean method_5862() { return false; }  // doesRenderOnFire
    public class_1299<?> method_5864() { return type; }  // getType
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }  // setNoGravity
    public void method_5880(boolean arg0) { }  // setCustomNameVisible
    public boolean method_7325() { return false; }  // isSpectator
    public float method_17682() { return 0.0f; }  // getHeight
    public class_243 method_18798() { return velocity; }  // getVelocity
    public void method_18799(class_243 v) { velocity = v; }  // setVelocity
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }  // setVelocity
    public class_243 method_19538() { return pos; }  // getPos
    public void method_20803(int arg0) { }  // setFireTicks
    public boolean method_21751() { return false; }  // isSneaky
    public double method_23317() { return pos.field_1352; }  // getX
    public double method_23318() { return pos.field_1351; }  // getY
    public double method_23321() { return pos.field_1350; }  // getZ
    public double method_23323(double arg0) { return 0.0; }  // getBodyY
    public void method_24203(double arg0, double arg1, double arg2) { }  // refreshPositionAfterTeleport
    private boolean onGround;
    public boolean method_24828() { return onGround; }  // isOnGround
    public void method_24830(boolean onGround) { this.onGround = onGround; }  // setOnGround
    public boolean method_30948() { return false; }  // isCollidable
    public void method_31472() { method_5650(class_1297.class_5529.field_26999); }  // discard
    public class_1923 method_31476() { return new class_1923((int) Math.floor(pos.field_1352) >> 4, (int) Math.floor(pos.field_1350) >> 4); }  // getChunkPos
    public int method_32312() { return 0; }  // getFrozenTicks
    public void method_32317(int arg0) { }  // setFrozenTicks
    public float method_36454() { return yaw; }  // getYaw
    public float method_36455() { return pitch; }  // getPitch
    public void method_36456(float yaw) { this.yaw = yaw; }  // setYaw
    public void method_36457(float pitch) { this.pitch = pitch; }  // setPitch
    public class_1937 method_37908() { return world; }  // getWorld
    public class_8109 method_48923() { return world == null ? null : world.damageSources; }  // getDamageSources
    public float method_51152() { return 0.0f; }  // getNameLabelHeight

    public static enum class_5529 {
        field_26998,  // KILLED
        field_26999;  // DISCARDED
    }
}
