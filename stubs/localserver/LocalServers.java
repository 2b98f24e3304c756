package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the servers the app talks to, in-process on one loopback port: the weather API
 * ({@link WeatherApi}, under /api/v1/) and the maker's backend ({@link Backend}). Starting sets the
 * system properties weather.api.url and backend.url that point the app at them; every request is
 * recorded in {@link #received}.
 */
public final class LocalServers {
    public static final String DEFAULT_TABLE = "src/main/res/raw/japancity.json";
    static final Gson GSON = new Gson();

    public record Received(String method, String path, String query, JsonObject body) {}

    record Reply(int code, String type, byte[] data) {}

    interface Handler {
        Reply handle(String path, Map<String, String> query, JsonObject body, String origin);
    }

    public final WeatherApi weather;
    public final Backend backend = new Backend();
    public final List<Received> received = new CopyOnWriteArrayList<>();
    /** http://127.0.0.1:PORT */
    public final String url;
    private final HttpServer server;

    private LocalServers(String cityTable) throws IOException {
        weather = new WeatherApi(cityTable);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api/v1/", ex -> serve(ex, weather));
        server.createContext("/", ex -> serve(ex, backend));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("weather.api.url", url + "/api/v1/");
        System.setProperty("backend.url", url);
    }

    /** Starts with the app's city table, src/main/res/raw/japancity.json. */
    public static LocalServers start() throws IOException {
        return start(DEFAULT_TABLE);
    }

    /** cityTable: a CityList JSON file's path, or its text. */
    public static LocalServers start(String cityTable) throws IOException {
        return new LocalServers(cityTable);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("weather.api.url");
        System.clearProperty("backend.url");
    }

    /** The JSON bodies posted to a path, e.g. "/prod/client/register", in arrival order. */
    public List<JsonObject> bodies(String path) {
        return received.stream().filter(r -> r.path().equals(path)).map(Received::body).toList();
    }

    private void serve(HttpExchange ex, Handler handler) throws IOException {
        URI uri = ex.getRequestURI();
        String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        JsonObject body = null;
        try {
            body = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
        }
        received.add(new Received(ex.getRequestMethod(), uri.getPath(), uri.getRawQuery(), body));
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        Reply reply;
        try {
            reply = handler.handle(uri.getPath(), query, body, "http://" + ex.getRequestHeaders().getFirst("Host"));
        } catch (RuntimeException e) {
            reply = new Reply(400, "text/plain", e.toString().getBytes(UTF_8));
        }
        if (reply == null) reply = new Reply(404, "text/plain", "not found".getBytes(UTF_8));
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.data().length);
        ex.getResponseBody().write(reply.data());
        ex.close();
    }

    static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(UTF_8));
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Reply png(int width, int height, IntBinaryOperator argbAt) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, argbAt.applyAsInt(x, y));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Standalone, for trying with curl: args[0] = city table path (default: the app's raw resource). */
    public static void main(String[] args) throws IOException {
        LocalServers servers = start(args.length > 0 ? args[0] : DEFAULT_TABLE);
        System.out.println("weather.api.url=" + System.getProperty("weather.api.url"));
        System.out.println("backend.url=" + servers.url);
    }
}
