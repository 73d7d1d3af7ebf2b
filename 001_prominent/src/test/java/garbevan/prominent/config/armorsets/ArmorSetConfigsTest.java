package garbevan.prominent.config.armorsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class ArmorSetConfigsTest {
    private static final List<String> SETS = List.of("arcane_mage", "archer", "astral_mage", "bard", "blood_dk", "fire_mage",
            "forge_guard", "frost_dk", "frost_mage", "juggernaut", "monk", "paladin", "priest", "rogue", "unholy_dk",
            "valkyrie", "warrior");

    @Test
    void everySetConfigIsWrittenAtStartAndAnEditedValueIsRead() throws Exception {
        new Host().start();
        for (String set : SETS) {
            Path file = Path.of(PrimordialArmorSetConfigs.file(set));
            assertTrue(Files.exists(file), set);
            assertTrue(Files.readString(file).contains("// "), set + " has its comments");
        }
        Path warrior = Path.of(WarriorSetConfig.getFile());
        String original = Files.readString(warrior);
        assertTrue(original.contains("\"titanic_strength_bonus_percent\": 15"));
        try {
            Files.writeString(warrior, original.replace("\"titanic_strength_bonus_percent\": 15", "\"titanic_strength_bonus_percent\": 30"));
            WarriorSetConfig.register();
            assertEquals(30.0, WarriorSetConfig.get().titanic_strength_bonus_percent);
        } finally {
            Files.writeString(warrior, original);
            WarriorSetConfig.register();
        }
        assertEquals("15", PrimordialArmorSetConfigs.fmt(15.0));
        assertEquals("7.5", PrimordialArmorSetConfigs.fmt(7.5));
        assertEquals(1, PrimordialArmorSetConfigs.ticks(0.01));
        assertEquals(140, PrimordialArmorSetConfigs.ticks(7));
        assertEquals("IV", PrimordialArmorSetConfigs.roman(4));
    }
}
