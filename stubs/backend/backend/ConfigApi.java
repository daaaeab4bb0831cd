package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in config endpoint (the app's bootstrap URL, string resource url_get_config): answers GET with
 * stubs/data/config.json, the getServiceDataResponse that ConfigFetcher parses, with every {BASE} in it replaced by
 * this server's base URL, so that each API endpoint and web page of the config points back here. Also serves those
 * web pages (a plain HTML page titled with the page's key).
 * A test may replace the answer through {@link #status}, {@link #contentType} and {@link #body}, and {@link #reset()}
 * them afterwards.
 */
public class ConfigApi {

    public static final String PATH = "/config/getServiceData";

    /** The answer's status; 200 unless a test changes it. */
    public static volatile int status = 200;
    /** The answer's content type. */
    public static volatile String contentType = "application/json";
    /** The answer's body; null serves config.json. */
    public static volatile String body;

    static void register(StubServer s) {
        s.route(PATH, ConfigApi::config);
        s.route("/web/", ConfigApi::page);
    }

    public static void reset() {
        status = 200;
        contentType = "application/json";
        body = null;
    }

    static void config(StubServer.Exchange ex) throws IOException {
        String text = body != null ? body : ex.server.readData("config.json").replace("{BASE}", ex.server.baseUrl());
        ex.send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static void page(StubServer.Exchange ex) throws IOException {
        String key = ex.path().substring("/web/".length()).replace('<', ' ').replace('&', ' ');
        String html = "<html><head><title>" + key + "</title></head><body><h1>" + key + "</h1></body></html>";
        ex.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
