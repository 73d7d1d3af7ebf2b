// Stand-in for Minecraft's ClientPlayerEntity (class_746): only what this project calls.
package net.minecraft;

public class class_746 extends class_742 implements net.spell_engine.internals.casting.SpellCasterEntity, net.spell_engine.internals.casting.SpellCasterClient {  // Spell Engine's mixins
    public class_746(class_638 world, com.mojang.authlib.GameProfile profile) {
        super(world, profile);
        field_3944 = new class_634();
        field_3944.field_3699 = world;
    }

    public final class_634 field_3944;  // networkHandler

    public class_744 field_3913 = new class_743();  // input: the keyboard's, as the game's join and respawn give the player
    public boolean method_7290(boolean arg0) { return false; }  // dropSelectedItem
    /** The movement input is read (slowed down while sneaking), then the player moves as a living entity. */
    @Override public void method_6007() {  // tickMovement
        field_3913.method_3129(method_5715(), 0.3F);
        super.method_6007();
    }
    /** Shown on this client only: printed as the host prints what a player sees. */
    @Override public void method_7353(class_2561 message, boolean overlay) { System.out.println((overlay ? "[client action bar] " : "[client chat] ") + message.getString()); }  // sendMessage
}
