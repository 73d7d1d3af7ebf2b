package garbevan.prominent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.config.BossLevels;
import garbevan.prominent.config.FtbQuestsCompatConfig;
import garbevan.prominent.config.InteractionLockConfig;
import garbevan.prominent.config.ItemLevels;
import garbevan.prominent.config.NametagSpellbookIconConfig;
import garbevan.prominent.config.ServerConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startWritesTheServerConfigsAndLoadsThem() throws Exception {
        new Host().start();

        for (String file : new String[] {ServerConfig.getFile(), BossLevels.getFile(), InteractionLockConfig.getFile(), ItemLevels.getFile()}) {
            assertTrue(Files.readString(Path.of(file)).contains("// "), file);
        }
        assertEquals(ServerConfig.INSTANCE, ProminentLoader.Config);
        assertEquals(BossLevels.INSTANCE, ProminentLoader.BossLevelConfig);
        assertEquals(InteractionLockConfig.INSTANCE, ProminentLoader.InteractionConfig);
        assertEquals(ItemLevels.INSTANCE, ProminentLoader.ItemLevelsConfig);

        Files.writeString(Path.of(BossLevels.getFile()), "{\n  // edited\n  \"bosses\": [{ \"boss_id\": \"prominent:amagul\", \"level\": 40, \"hard_requirement\": true }],\n}\n");
        BossLevels.register();
        assertEquals(40, BossLevels.get().bosses.get(0).level);
        assertTrue(BossLevels.get().bosses.get(0).hard_requirement);
    }

    @Test
    void clientStartReadsAndWritesTheQuestScreenAndNametagIconConfigs() throws Exception {
        new Host().start();
        assertNotNull(FtbQuestsCompatConfig.INSTANCE);
        assertNotNull(NametagSpellbookIconConfig.INSTANCE);
        for (String file : new String[] {FtbQuestsCompatConfig.getFile(), NametagSpellbookIconConfig.getFile()}) {
            assertTrue(Files.readString(Path.of(file)).contains("// "), file);
        }
    }
}
