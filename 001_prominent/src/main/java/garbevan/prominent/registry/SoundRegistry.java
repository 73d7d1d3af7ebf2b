/*
 * Registers the sound events the mod plays: the dialogue voice lines and the Vaaz assault music.
 * Each id is prominent:<lower_case_field_name>; assets/prominent/sounds.json names their files.
 */
package garbevan.prominent.registry;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class SoundRegistry {
    public static final class_3414 ASSAULT_END_SKELLAK_1 = reg("assault_end_skellak_1");
    public static final class_3414 ASSAULT_END_SKELLAK_2 = reg("assault_end_skellak_2");
    public static final class_3414 ASSAULT_END_SKELLAK_3 = reg("assault_end_skellak_3");
    public static final class_3414 ASSAULT_SKELLAK_1 = reg("assault_skellak_1");
    public static final class_3414 ASSAULT_SKELLAK_2 = reg("assault_skellak_2");
    public static final class_3414 GUMAS_1 = reg("gumas_1");
    public static final class_3414 GUMAS_2 = reg("gumas_2");
    public static final class_3414 GUMAS_3 = reg("gumas_3");
    public static final class_3414 GUMAS_4 = reg("gumas_4");
    public static final class_3414 HASTUR_1 = reg("hastur_1");
    public static final class_3414 HASTUR_2 = reg("hastur_2");
    public static final class_3414 HASTUR_3 = reg("hastur_3");
    public static final class_3414 HASTUR_4 = reg("hastur_4");
    public static final class_3414 HASTUR_5 = reg("hastur_5");
    public static final class_3414 MIRGAFF_FINISHED_1 = reg("mirgaff_finished_1");
    public static final class_3414 MIRGAFF_MEETING_1 = reg("mirgaff_meeting_1");
    public static final class_3414 MIRGAFF_MEETING_2 = reg("mirgaff_meeting_2");
    public static final class_3414 MIRGAFF_MEETING_3 = reg("mirgaff_meeting_3");
    public static final class_3414 MIRGAFF_MEETING_4 = reg("mirgaff_meeting_4");
    public static final class_3414 MIRGAFF_MEETING_5 = reg("mirgaff_meeting_5");
    public static final class_3414 MIRGAFF_MEETING_6 = reg("mirgaff_meeting_6");
    public static final class_3414 MIRGAFF_MEETING_7 = reg("mirgaff_meeting_7");
    public static final class_3414 MIRGAFF_PREPARING_1 = reg("mirgaff_preparing_1");
    public static final class_3414 MIRGAFF_PREPARING_2 = reg("mirgaff_preparing_2");
    public static final class_3414 MIRGAFF_PREPARING_3 = reg("mirgaff_preparing_3");
    public static final class_3414 MOLTEN_CORE_SKELLAK_1 = reg("molten_core_skellak_1");
    public static final class_3414 MOLTEN_CORE_SKELLAK_2 = reg("molten_core_skellak_2");
    public static final class_3414 MOLTEN_CORE_SKELLAK_3 = reg("molten_core_skellak_3");
    public static final class_3414 PRIMORDIAL_FORGE_SKELLAK_1 = reg("primordial_forge_skellak_1");
    public static final class_3414 PRIMORDIAL_FORGE_SKELLAK_2 = reg("primordial_forge_skellak_2");
    public static final class_3414 TUTORIAL_RADIN_1 = reg("tutorial_radin_1");
    public static final class_3414 TUTORIAL_RADIN_2 = reg("tutorial_radin_2");
    public static final class_3414 TUTORIAL_RADIN_4 = reg("tutorial_radin_4");
    public static final class_3414 TUTORIAL_RADIN_5 = reg("tutorial_radin_5");
    public static final class_3414 TUTORIAL_RADIN_6 = reg("tutorial_radin_6");
    public static final class_3414 TUTORIAL_RADIN_7 = reg("tutorial_radin_7");
    public static final class_3414 TUTORIAL_RADIN_8 = reg("tutorial_radin_8");
    public static final class_3414 TUTORIAL_SKELLAK_1 = reg("tutorial_skellak_1");
    public static final class_3414 TUTORIAL_SKELLAK_2 = reg("tutorial_skellak_2");
    public static final class_3414 TUTORIAL_SKELLAK_3 = reg("tutorial_skellak_3");
    public static final class_3414 TUTORIAL_SKELLAK_4 = reg("tutorial_skellak_4");
    public static final class_3414 TUTORIAL_SKELLAK_5 = reg("tutorial_skellak_5");
    public static final class_3414 TUTORIAL_SKELLAK_6 = reg("tutorial_skellak_6");
    public static final class_3414 VAAZ_ASSAULT_BATTLE_AT_MOUNTAINS_HEART = reg("vaaz_assault_battle_at_mountains_heart");
    public static final class_3414 VAAZ_ASSAULT_FORGED_OF_FLAME = reg("vaaz_assault_forged_of_flame");
    public static final class_3414 WORRYING_REUNION_SKELLAK_1_BOTH = reg("worrying_reunion_skellak_1_both");
    public static final class_3414 WORRYING_REUNION_SKELLAK_1_DECAYING = reg("worrying_reunion_skellak_1_decaying");
    public static final class_3414 WORRYING_REUNION_SKELLAK_1_LICH = reg("worrying_reunion_skellak_1_lich");
    public static final class_3414 WORRYING_REUNION_SKELLAK_2 = reg("worrying_reunion_skellak_2");
    public static final class_3414 WORRYING_REUNION_SKELLAK_3 = reg("worrying_reunion_skellak_3");
    public static final class_3414 WORRYING_REUNION_SKELLAK_4 = reg("worrying_reunion_skellak_4");
    public static final class_3414 WORRYING_REUNION_SKELLAK_5 = reg("worrying_reunion_skellak_5");

    private static class_3414 reg(String path) {
        class_2960 id = new class_2960("prominent", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /** Calling this runs the static registrations above, once. */
    public static void register() {
    }
}
