package garbevan.prominent.config;

import garbevan.necronomicon.api.config.v1.NecConfigAPI;
import garbevan.necronomicon.config.Comment;
import garbevan.necronomicon.config.NecConfig;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {
    private static final ServerConfig FALLBACK = new ServerConfig();

    @NecConfig
    public static ServerConfig INSTANCE;

    public static String getFile() {
        return NecConfigAPI.getFile("prominent/server.json5");
    }

    public static void register() {
        NecConfigAPI.registerConfig(ServerConfig.class);
    }

    public static ServerConfig get() {
        return INSTANCE != null ? INSTANCE : FALLBACK;
    }

    @Comment("Dimension ids (for example minecraft:the_end) in which creative flight is taken away")
    public List<String> creative_flight_disabled_dimensions = new ArrayList<>();

    @Comment("Horizontal speed caps per dimension: { \"dimension\": \"<dimension id>\", \"max_speed\": <multiple of the default player movement speed, 1.0 = default> }")
    public List<DimensionSpeedLimit> dimension_speed_limits = new ArrayList<>();

    public static class DimensionSpeedLimit {
        public String dimension;
        public float max_speed;
    }
}
