package garbevan.prominent.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.registry.AttributeRegistry;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.launch.Host;
import org.junit.jupiter.api.Test;

class MagicResistanceConfigTest {
    @Test
    void magicResistanceReducesMagicDamageAndZeroChangesNothing() throws Exception {
        Host host = new Host();
        host.start();
        assertTrue(Files.readString(Path.of(MagicResistanceConfig.getFile())).contains("// "));
        MagicResistanceConfig config = MagicResistanceConfig.get();
        double resistance = host.player.method_26825(AttributeRegistry.MAGIC_RESISTANCE);
        assertEquals(0.0, resistance);
        assertEquals(10.0F, config.applyMagicResistance(10.0F, resistance));
        assertEquals(5.0F, config.applyMagicResistance(10.0F, 50.0), 1.0E-5);
        assertEquals(2.0F, config.applyMagicResistance(10.0F, 1024.0), 1.0E-5, "capped at max_reduction_percent");
    }
}
