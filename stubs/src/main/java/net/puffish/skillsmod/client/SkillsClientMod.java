// Stand-in for Pufferfish Skills' SkillsClientMod (mixin target): only what this project calls.
package net.puffish.skillsmod.client;

public class SkillsClientMod {
}
