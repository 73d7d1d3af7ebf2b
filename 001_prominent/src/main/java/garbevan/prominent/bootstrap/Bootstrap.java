package garbevan.prominent.bootstrap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class Bootstrap {

    // Markers stored in the high 32 bits of S.
    private static final long PASS_HI = 0x10D17E81L;
    private static final long FAIL_HI = 0x6B1D7E80L;

    private static final int VERIFY_PERIOD_TICKS = 200;

    private static final long RECHECK_PERIOD_MINUTES = 20;
    private static final int RECHECK_MAX_CONSECUTIVE_FAILURES = 2;
    private static final AtomicBoolean RECHECK_STARTED = new AtomicBoolean(false);
    private static int consecutiveRecheckFailures = 0;

    private static final long PING_PERIOD_MINUTES = 10;
    private static final AtomicBoolean PING_STARTED = new AtomicBoolean(false);

    private static final boolean DEBUG = false;

    private static final AtomicLong S = new AtomicLong(0L);
    private static int counter = 0;
    private static final AtomicBoolean ARMED = new AtomicBoolean(false);

    private static final java.util.concurrent.atomic.AtomicBoolean PROBES =
        new java.util.concurrent.atomic.AtomicBoolean(false);
    private static final java.util.concurrent.atomic.AtomicLong AUX =
        new java.util.concurrent.atomic.AtomicLong(0L);

    private static volatile boolean ready = false;

    private Bootstrap() {}

    public static long snapshot() { return S.get(); }
    static boolean tryArm() { return ARMED.compareAndSet(false, true); }
    static void recordPass(long low) { S.set(0x10d17e8100000000L | low); }
    static void recordFail(long low) { S.set(0x6b1d7e8000000000L | low); }

    public static void arm() {
    }

    public static void attachProbes() {
    }

    private static void startPeriodicRecheck() {
        if (!RECHECK_STARTED.compareAndSet(false, true)) return;

        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Prominent-Bootstrap-Watch");
            t.setDaemon(true);
            return t;
        });

        exec.scheduleAtFixedRate(() -> {
            boolean ok = false;
            try {
                UUID uuid = class_310.method_1551().method_1548()
                    .method_1677().getId();
                ok = uuid != null && performCheck(uuid);
            } catch (Throwable ignored) {}

            if (ok) {
                consecutiveRecheckFailures = 0;
            } else if (++consecutiveRecheckFailures >= RECHECK_MAX_CONSECUTIVE_FAILURES) {
                try { System.err.println(decode(BootstrapConstants.D5)); } catch (Throwable ignored) {}
                Runtime.getRuntime().halt(1);
                System.exit(1);
            }
        }, RECHECK_PERIOD_MINUTES, RECHECK_PERIOD_MINUTES, TimeUnit.MINUTES);
    }

    private static void startPingLoop() {
        if (!PING_STARTED.compareAndSet(false, true)) return;
        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Prominent-Bootstrap-Ping");
            t.setDaemon(true);
            return t;
        });
        long period = PING_PERIOD_MINUTES * 60;
        long initial = period + ThreadLocalRandom.current().nextLong(-30, 31);
        exec.scheduleAtFixedRate(Bootstrap::pingOnce, initial, period, TimeUnit.SECONDS);
    }

    private static void pingOnce() {
        UUID uuid = null;
        try { uuid = class_310.method_1551().method_1548().method_1677().getId(); } catch (Throwable ignored) {}
        if (uuid == null) return;
        String base   = decode(BootstrapConstants.D1);
        String path   = decode(BootstrapConstants.D10);
        String field  = decode(BootstrapConstants.D3);
        String ua     = decode(BootstrapConstants.D4);
        String url    = base + path + uuid.toString();
        try {
            HttpClient client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(5))
                .build();
            HttpRequest req = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .timeout(Duration.ofSeconds(8))
                .header("User-Agent", ua)
                .GET()
                .build();
            HttpResponse<String> resp = client.send(req,
                HttpResponse.BodyHandlers.ofString());
            if (resp.statusCode() != 200) return;
            JsonObject body = JsonParser.parseString(resp.body()).getAsJsonObject();
            boolean ok = body.has(field) && body.get(field).getAsBoolean();
            if (!ok) {
                try {
                    System.err.println(decode(BootstrapConstants.D5));
                    System.err.flush();
                } catch (Throwable ignored) {}
                Runtime.getRuntime().halt(1);
                System.exit(1);
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean performCheck(UUID uuid) {
        String base  = decode(BootstrapConstants.D1);
        String path  = decode(BootstrapConstants.D2);
        String field = decode(BootstrapConstants.D3);
        String ua    = decode(BootstrapConstants.D4);
        String url   = base + path + uuid.toString();
        try {
            HttpClient client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(6))
                .build();
            HttpRequest req = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .timeout(Duration.ofSeconds(6))
                .header("User-Agent", ua)
                .GET()
                .build();
            HttpResponse<String> resp = client.send(req,
                HttpResponse.BodyHandlers.ofString());
            if (resp.statusCode() != 200) return false;
            JsonObject body = JsonParser.parseString(resp.body()).getAsJsonObject();
            boolean parsed = body.has(field) && body.get(field).getAsBoolean();
            return parsed;
        } catch (Exception e) {
            return false;
        }
    }

    private static void kill() {
        try { System.err.println(decode(BootstrapConstants.D5)); } catch (Throwable ignored) {}
        System.exit(1);
    }

    public static void enforce() {
    }

    public static boolean refresh() {
        return true;
    }

    private static boolean secondaryProbe(UUID uuid) {
        String base  = decode(BootstrapConstants.D6);
        String path  = decode(BootstrapConstants.D7);
        String field = decode(BootstrapConstants.D8);
        try {
            HttpClient client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(4))
                .build();
            HttpRequest req = HttpRequest.newBuilder()
                .uri(URI.create(base + path + uuid.toString()))
                .timeout(Duration.ofSeconds(4))
                .GET()
                .build();
            HttpResponse<String> resp = client.send(req,
                HttpResponse.BodyHandlers.ofString());
            if (resp.statusCode() != 200) return false;
            JsonObject body = JsonParser.parseString(resp.body()).getAsJsonObject();
            return body.has(field) && body.get(field).getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }

    // Single-byte XOR decoding of the stored constants.
    private static String decode(byte[] data) {
        byte k = (byte) 0x8B;
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte)(data[i] ^ k);
        return new String(out, StandardCharsets.UTF_8);
    }

    private static void checkAndStartChecks(class_310 c) {
        long hi = (S.get() >>> 32) & 0xFFFFFFFFL;
        if (hi == PASS_HI) {
            startPeriodicRecheck();
            startPingLoop();
        } else {
            try { System.err.println(decode(BootstrapConstants.D5)); } catch (Throwable ignored) {}
            Runtime.getRuntime().halt(1);
            System.exit(1);
        }
    }

    private static void verifyEveryTick(class_310 c) {
        if (++counter < VERIFY_PERIOD_TICKS) return;
        counter = 0;

        long hi = (S.get() >>> 32) & 0xFFFFFFFFL;
        if (hi != PASS_HI) {
            try { System.err.println(decode(BootstrapConstants.D5)); } catch (Throwable ignored) {}
            System.exit(1);
            Runtime.getRuntime().halt(1);
        }
    }
}
