/*
 * Stand-in servers on loopback for the endpoints the app calls (none can be reached here): a
 * translation endpoint in the DeepL form the code sends (its answer is computed from the request),
 * the ads configuration endpoint, and the purchase verification endpoint, which answers unpaid and
 * signs nothing unless a test's own call sets another answer. start() points the settings (system
 * properties) at them.
 */
package standin;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServers {
    private static final List<String> LANGUAGES = Arrays.asList("BG", "CS", "DA", "DE", "EL", "EN", "EN-GB",
            "EN-US", "ES", "ET", "FI", "FR", "HU", "ID", "IT", "JA", "LT", "LV", "NL", "PL", "PT", "PT-BR",
            "PT-PT", "RO", "RU", "SK", "SL", "SV", "TR", "UK", "ZH");

    private static HttpServer server;
    private static int adsStatus = 200;
    private static int verifyStatus = 402;
    private static String verifyBody = "{\"message\":\"no active purchase\",\"code\":19634463}";
    // The last translation request's form fields, and how many requests came.
    public static volatile Map<String, String> lastTranslation;
    public static final AtomicInteger translateRequests = new AtomicInteger();

    private StandInServers() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v2/translate", StandInServers::translate);
            server.createContext("/api/akads.php", exchange -> answer(exchange, adsStatus,
                    "{\"state\":true,\"serve\":true,\"provider\":\"admob\",\"banner\":\"banner-unit\","
                            + "\"inter\":\"interstitial-unit\",\"video\":\"video-unit\"}"));
            server.createContext("/api/verify/", exchange -> answer(exchange, verifyStatus, verifyBody));
            server.start();
        }
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        System.setProperty("nativeconf.translate.url", base + "/v2/");
        System.setProperty("camera.translate.url", base + "/v2/");
        System.setProperty("nativeconf.ads.url", base + "/api/");
        System.setProperty("nativeconf.verify.url", base + "/api/");
        return base;
    }

    public static synchronized void setAdsStatus(int status) {
        adsStatus = status;
    }

    public static synchronized void setVerifyAnswer(int status, String body) {
        verifyStatus = status;
        verifyBody = body;
    }

    // The text comes back marked with the target language; the source is the one given, else a guess.
    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // A repeated form field keeps only its last value, so of several text fields only the last
        // is translated and one translation comes back, where DeepL translates every text field
        // and answers each in order.
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        lastTranslation = form;
        translateRequests.incrementAndGet();
        // No auth key is checked here, where DeepL refuses a request without a valid one with 403.
        String target = form.getOrDefault("target_lang", "").toUpperCase(Locale.ROOT);
        String text = form.get("text");
        if (!LANGUAGES.contains(target) || text == null) {
            answer(exchange, 400, "{\"message\":\"Value for 'target_lang' not supported.\"}");
            return;
        }
        // The guess only separates text with a code point above 0x2E80 (ZH) from all other text
        // (EN), unlike DeepL's own detection.
        String source = form.containsKey("source_lang") ? form.get("source_lang").toUpperCase(Locale.ROOT)
                : text.codePoints().anyMatch(c -> c > 0x2E80) ? "ZH" : "EN";
        JsonObject translation = new JsonObject();
        translation.addProperty("detected_source_language", source);
        translation.addProperty("text", "[" + target + "] " + text);
        JsonArray translations = new JsonArray();
        translations.add(translation);
        JsonObject answer = new JsonObject();
        answer.add("translations", translations);
        answer(exchange, 200, answer.toString());
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
