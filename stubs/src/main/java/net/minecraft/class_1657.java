// Stand-in for Minecraft's PlayerEntity (class_1657): only what this project calls.
package net.minecraft;

public class class_1657 extends class_1309 {
    public com.mojang.authlib.GameProfile getGameProfile() { return profile; }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }  // getName
    @Override public String method_5820() { return profile.getName(); }  // getEntityName

    private final com.mojang.authlib.GameProfile profile;
    private final class_1661 inventory;

    @Override public class_1799 method_6047() { return inventory.getMainHandStack(); }  // getMainHandStack
    @Override public class_1799 method_6079() { return inventory.method_5438(40); }  // getOffHandStack
    @Override public class_1799 method_6118(class_1304 slot) {  // getEquippedStack: armour slots 36 (feet) to 39 (head) of the inventory
        return switch (slot) {
            case field_6166 -> inventory.method_5438(36);
            case field_6172 -> inventory.method_5438(37);
            case field_6174 -> inventory.method_5438(38);
            case field_6169 -> inventory.method_5438(39);
        };
    }
    @Override public void method_43496(class_2561 message) { method_7353(message, false); }  // sendMessage
    @Override public void method_5773() {  // tick: a Better Combat swing ends when its ticks have passed
        super.method_5773();
        if (currentAttack != null && --currentAttackTicks <= 0) currentAttack = null;
    }
    @Override public void method_6073(float amount) { super.method_6073(amount); }  // setAbsorptionAmount

    public class_1657(class_1937 world, com.mojang.authlib.GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        this.uuid = profile.getId();
        this.inventory = new class_1661(this);
        this.field_7498 = new class_1723();
        this.field_7512 = this.field_7498;
    }


    public class_1723 field_7498;  // playerScreenHandler
    public class_1703 field_7512;  // currentScreenHandler
    private final class_1730 enderChest = new class_1730();
    public class_1730 method_7274() { return enderChest; }  // getEnderChestInventory
    public void method_7281(class_2960 arg0) { }  // incrementStat
    public void method_7324(class_1297 arg0) { }  // attack
    public class_269 method_7327() { return world.scoreboard; }  // getScoreboard: its world's
    public class_1542 method_7328(class_1799 arg0, boolean arg1) { return null; }  // dropItem
    public boolean method_7332(boolean arg0) { return false; }  // canConsume
    public boolean method_7337() { return false; }  // isCreative
    private final class_1702 hungerManager = new class_1702();
    public class_1702 method_7344() { return hungerManager; }  // getHungerManager
    public void method_7353(class_2561 arg0, boolean arg1) { }  // sendMessage
    public void method_7355() { }  // sendAbilitiesUpdate
    public class_1796 method_7357() { return null; }  // getItemCooldownManager
    public boolean method_23668() { return false; }  // checkFallFlying
    public void method_23670() { }  // stopFallFlying
    public class_1661 method_31548() { return inventory; }  // getInventory
    private final class_1656 abilities = new class_1656();
    public class_1656 method_31549() { return abilities; }  // getAbilities

    // What Spell Engine's mixin adds to players (SpellCasterEntity, declared by the server's and the client's player): their spell cooldowns and the cast in progress
    private final net.spell_engine.internals.SpellCooldownManager spellCooldownManager = new net.spell_engine.internals.SpellCooldownManager();
    private net.spell_engine.internals.casting.SpellCast.Process spellCastProcess;
    public net.spell_engine.internals.SpellCooldownManager getCooldownManager() { return spellCooldownManager; }
    public net.spell_engine.internals.casting.SpellCast.Process getSpellCastProcess() { return spellCastProcess; }
    public void setSpellCastProcess(net.spell_engine.internals.casting.SpellCast.Process process) { spellCastProcess = process; }

    // What Better Combat's mixin adds to players (EntityPlayer_BetterCombat, declared by net.bettercombat.mixin.PlayerEntityMixin): the hits of their combo and the attack being swung
    private int comboCount;
    private net.bettercombat.api.AttackHand currentAttack;
    private int currentAttackTicks;
    public net.bettercombat.api.AttackHand getCurrentAttack() { return currentAttack; }
    /** Swings the combo's next hit with the held weapons for the player's attack cooldown; none, and nothing swung, when the hand's weapon has no attributes. */
    public net.bettercombat.api.AttackHand startAttack() {
        net.bettercombat.api.AttackHand attack = net.bettercombat.logic.PlayerAttackHelper.getCurrentAttack(this, comboCount);
        if (attack != null) {
            currentAttack = attack;
            currentAttackTicks = Math.round(net.bettercombat.logic.PlayerAttackHelper.getAttackCooldownTicksCapped(this));
            comboCount++;
        }
        return attack;
    }
}
