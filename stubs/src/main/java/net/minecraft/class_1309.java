// Stand-in for Minecraft's LivingEntity (class_1309): only what this project calls.
package net.minecraft;

public class class_1309 extends class_1297 {
    private final class_5131 attributes;
    private float health;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = type == null ? null : class_5135.method_26873(type);
        this.attributes = new class_5131(defaults != null ? defaults : method_26827().method_26866());
        this.health = method_6063();
    }

    private final class_1799[] handStacks = {class_1799.field_8037, class_1799.field_8037};
    protected final java.util.Map<class_1291, class_1293> effects = new java.util.LinkedHashMap<>();

    @Override public void method_5773() { super.method_5773(); method_6050(); if (method_6032() <= 0.0F) method_6108(); method_6007(); }  // tick: its movement too

    /** Damage as a living entity takes it: refused when invulnerable, on the client, dead, or when a ALLOW_DAMAGE listener says no; death follows at no health. */
    @Override public boolean method_5643(class_1282 source, float amount) {  // damage
        if (method_5679(source) || world == null || world.method_8608() || !method_5805()) return false;
        if (!net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        method_6074(source, amount);
        if (!method_5805()) method_6078(source);
        return true;
    }
    @Override public boolean method_5805() { return super.method_5805() && method_6032() > 0.0F; }  // isAlive

    protected void method_6050() {  // tickStatusEffects: each effect applies its update when it says so, then counts down; one that runs out is removed on the server
        java.util.List<class_1293> expired = new java.util.ArrayList<>();
        for (class_1293 instance : new java.util.ArrayList<>(effects.values())) {
            if (instance.method_5579().method_5552(instance.method_5584(), instance.method_5578())) instance.method_5579().method_5572(this, instance.method_5578());
            if (instance.tickDown() <= 0 && !isClient()) expired.add(instance);
        }
        for (class_1293 instance : expired) {
            effects.remove(instance.method_5579());
            effectChanged(instance, true, true);
        }
    }

    private boolean isClient() { return world != null && world.method_8608(); }

    /** As the game does when an effect is added, changed or removed: on the server, its attribute modifiers follow (a server player's client is told too). */
    protected void effectChanged(class_1293 instance, boolean wasThere, boolean removed) {
        if (isClient()) return;
        if (wasThere) instance.method_5579().method_5562(this, attributes, instance.method_5578());
        if (!removed) instance.method_5579().method_5555(this, attributes, instance.method_5578());
    }

    public int field_6213;  // deathTime
    public float field_6220;  // prevBodyYaw
    public long field_6226;  // lastDamageTime
    public int field_6235;  // hurtTime
    public float field_6241;  // headYaw
    public float field_6253;  // lastDamageTaken
    public int field_6254;  // maxHurtTime
    public float field_6259;  // prevHeadYaw
    public float field_6283;  // bodyYaw
    public class_1324 method_5996(class_1320 attribute) { return attributes.method_26842(attribute); }  // getAttributeInstance
    public class_1799 method_5998(class_1268 arg0) { return arg0 == class_1268.field_5808 ? method_6047() : method_6079(); }  // getStackInHand
    public void method_6005(double arg0, double arg1, double arg2) { }  // takeKnockback
    public void method_6007() { }  // tickMovement
    public boolean method_6012() {  // clearStatusEffects: on the server, each effect is removed with its attribute modifiers
        if (isClient()) return false;
        boolean any = false;
        for (class_1291 effect : java.util.List.copyOf(effects.keySet())) any |= method_6016(effect);
        return any;
    }
    public boolean method_6016(class_1291 arg0) { class_1293 removed = effects.remove(arg0); if (removed != null) effectChanged(removed, true, true); return removed != null; }  // removeStatusEffect
    public void method_6025(float amount) { float h = method_6032(); if (h > 0.0F) method_6033(h + amount); }  // heal
    public float method_6032() { return health; }  // getHealth
    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }  // setHealth
    public float method_6036(class_1282 source, float amount) { return amount; }  // modifyAppliedDamage
    public void method_6043() { }  // jump
    public class_1310 method_6046() { return null; }  // getGroup
    public class_1799 method_6047() { return handStacks[0]; }  // getMainHandStack
    private final class_5819 random = new class_5819();
    public class_5819 method_6051() { return random; }  // getRandom
    public boolean method_6059(class_1291 arg0) { return effects.containsKey(arg0); }  // hasStatusEffect
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }  // getMaxHealth
    public class_1309 method_6065() { return null; }  // getAttacker
    public void method_6073(float arg0) { }  // setAbsorptionAmount
    public void method_6074(class_1282 source, float amount) { amount = method_6036(source, amount); if (amount != 0.0F) method_6033(method_6032() - amount); }  // applyDamage
    public void method_6078(class_1282 source) { net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source); }  // onDeath
    public class_1799 method_6079() { return handStacks[1]; }  // getOffHandStack
    protected void method_6087(class_1297 entity) { }  // pushAway
    public boolean method_6092(class_1293 arg0) { return method_37222(arg0, null); }  // addStatusEffect
    protected void method_6108() { if (++field_6213 >= 20 && !method_31481()) method_5650(class_1297.class_5529.field_26998); }  // updatePostDeath
    public class_1293 method_6112(class_1291 arg0) { return effects.get(arg0); }  // getStatusEffect
    public class_1799 method_6118(class_1304 arg0) { return class_1799.field_8037; }  // getEquippedStack (a living entity here wears nothing; players wear their inventory's armour slots)
    public boolean method_6128() { return false; }  // isFallFlying
    public void method_26082(class_1293 arg0, class_1297 arg1) { effectChanged(arg0, effects.put(arg0.method_5579(), arg0) != null, false); }  // setStatusEffect: as given, replacing what was there
    public double method_26825(class_1320 attribute) { class_1324 instance = method_5996(attribute); return instance != null ? instance.method_6194() : attribute.method_6169(); }  // getAttributeValue
    public static class_5132.class_5133 method_26827() { return new class_5132.class_5133().method_26867(class_5134.field_23716).method_26867(class_5134.field_23719).method_26867(class_5134.field_23724); }  // createLivingAttributes
    public void method_29505(class_1657 arg0) { }  // setAttacking
    public boolean method_37222(class_1293 arg0, class_1297 arg1) { class_1293 old = effects.get(arg0.method_5579()); if (old != null) { if (!old.method_5590(arg0)) return false; effectChanged(old, true, false); return true; } effects.put(arg0.method_5579(), arg0); effectChanged(arg0, false, false); return true; }  // addStatusEffect
    public float method_48157() { return 0.0f; }  // getDamageTiltYaw
}
