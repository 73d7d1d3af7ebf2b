/*
 * Asks a remote HTTP endpoint whether the current session's player UUID holds a valid
 * subscription, and stores the outcome in SUBSCRIBED and a private token. enforce and isAuthorized
 * both need SUBSCRIBED true and the token equal to the pass value, so they fail until check has
 * succeeded. On failure enforce only prints a message to stderr and sleeps briefly.
 */
package garbevan.prominent.client.verify;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class LicenseVerifier {
   private static final String ENDPOINT = "http://licensing.example";
   private static final String PATH = "/license/check/";
   private static final String FIELD = "valid";
   private static final int MAX_RETRIES = 3;
   private static final long PASS_TOKEN = 327646662475L;
   private static final long FAIL_TOKEN = 22042237248687692L;
   public static volatile boolean SUBSCRIBED = false;
   /**
    * Counts every request attempt across all check calls; only check increments it.
    */
   private static final AtomicInteger ATTEMPTS = new AtomicInteger(0);
   /**
    * Starts at 0, which equals neither token constant, so the initial state fails every test.
    */
   private static volatile long token = 0L;

   private LicenseVerifier() {
   }

   public static void check() {
      try {
         UUID uuid = class_310.method_1551().method_1548().method_1677().getId();
         // Without a UUID no request is made and the fail state is set directly.
         if (uuid == null) {
            SUBSCRIBED = false;
            token = 22042237248687692L;
         } else {
            boolean ok = false;

            // Up to three attempts, stopping at the first success; an exception from call counts
            // as a failed attempt. Example: fail, fail, succeed raises ATTEMPTS by 3 and leaves ok
            // true.
            for (int i = 0; i < 3 && !ok; i++) {
               ATTEMPTS.incrementAndGet();

               try {
                  ok = call(uuid);
               } catch (Throwable e) {
               }
            }

            SUBSCRIBED = ok;
            token = ok ? 327646662475L : 22042237248687692L;
         }
      } catch (Throwable t) {
         // Any throwable while reading the session chain, such as a null along the way, also ends
         // in the fail state.
         SUBSCRIBED = false;
         token = 22042237248687692L;
      }
   }

   public static void enforce() {
      // Fails if either value is off; an interrupted sleep is ignored and the method simply
      // returns.
      if (!SUBSCRIBED || token != 327646662475L) {
         System.err.println("[LicenseVerifier] subscription token invalid");

         try {
            Thread.sleep(50L);
         } catch (InterruptedException e) {
         }
      }
   }

   public static boolean isAuthorized() {
      return SUBSCRIBED && token == 327646662475L;
   }

   private static boolean call(UUID uuid) {
      try {
         // Each attempt builds its own client; both the connect timeout and the request timeout
         // are 3 seconds.
         HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(3L)).build();
         HttpRequest req = HttpRequest.newBuilder()
            .uri(URI.create("http://licensing.example/license/check/" + uuid.toString()))
            .timeout(Duration.ofSeconds(3L))
            .header("User-Agent", "ProminentLicense/1.0")
            .GET()
            .build();
         HttpResponse<String> resp = client.send(req, HttpResponse.BodyHandlers.ofString());
         // Any status other than 200 counts as failure, and the body is not read.
         if (resp.statusCode() != 200) {
            return false;
         } else {
            JsonObject body = JsonParser.parseString(resp.body()).getAsJsonObject();
            // Passes only when the body parses as a JSON object with a valid field reading true; a
            // body that is not an object throws and is caught below as false.
            return body.has("valid") && body.get("valid").getAsBoolean();
         }
      } catch (Exception e) {
         return false;
      }
   }
}
