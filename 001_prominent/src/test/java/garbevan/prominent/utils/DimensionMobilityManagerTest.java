package garbevan.prominent.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.config.ServerConfig;
import java.util.List;
import java.util.UUID;
import net.fabricmc.loader.launch.Host;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

class DimensionMobilityManagerTest {
    @Test
    void listedDimensionTakesFlightAndCapsSpeedElsewhereNothingChanges() {
        Host host = new Host();
        host.start();
        class_3222 player = host.player;
        ServerConfig config = ProminentLoader.Config;
        ServerConfig.DimensionSpeedLimit limit = new ServerConfig.DimensionSpeedLimit();
        limit.dimension = "prominent:mobility_test";
        limit.max_speed = 1.5f;
        List<String> flightBefore = config.creative_flight_disabled_dimensions;
        List<ServerConfig.DimensionSpeedLimit> limitsBefore = config.dimension_speed_limits;
        config.creative_flight_disabled_dimensions = List.of("prominent:mobility_test");
        config.dimension_speed_limits = List.of(limit);
        try {
            class_1324 speed = player.method_5996(class_5134.field_23719);
            speed.method_26835(new class_1322(UUID.randomUUID(), "test boost", 2.0, class_1322.class_1323.field_6331));
            player.method_31549().field_7478 = true;
            player.method_31549().field_7479 = true;

            host.run("tick 1");  // overworld: not listed
            assertTrue(player.method_31549().field_7478);
            assertEquals(0.3, speed.method_6194(), 1e-9);

            class_5321<class_1937> listed = class_5321.method_29179(class_7924.field_41223, new class_2960("prominent", "mobility_test"));
            player.method_14251(host.server.method_3847(listed), 0, 64, 0, 0, 0);
            host.run("tick 1");
            assertFalse(player.method_31549().field_7478);
            assertFalse(player.method_31549().field_7479);
            assertEquals(0.15, speed.method_6194(), 1e-9);
        } finally {
            config.creative_flight_disabled_dimensions = flightBefore;
            config.dimension_speed_limits = limitsBefore;
        }
    }
}
