package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;
import static localserver.LocalServers.json;
import static localserver.LocalServers.obj;

/**
 * Stands in for the maker's backend (Volley JSON POSTs to https://api.example/prod/client/getconfig and
 * .../getiaa, https://client-api.example/prod/client/register, https://iaa-stats.example/prod/iaastatistics/actionlog):
 * answers from the settings below (tests may change them while it runs) and serves the IAA's image and page.
 */
public final class Backend implements LocalServers.Handler {
    public enum Iaa { NONE, IMAGE, HTML }

    public volatile int forcedUpdateVersion = 0;
    public volatile int optionalUpdateVersion = 0;
    /** The store app id sent with an update; null sends the requesting app's own id. */
    public volatile String updateAppId = null;
    public volatile int firstRateAppCount = 5;
    public volatile int clickNoRateAppCount = 10;
    public volatile int clickYesRateAppCount = 30;
    public volatile Iaa iaa = Iaa.NONE;
    public volatile int iaaId = 1;
    /** Milliseconds before the image IAA's cancel area closes it; -1 for none. */
    public volatile int minDisplayDuration = 3000;
    public volatile boolean registerSuccess = true;

    @Override
    public LocalServers.Reply handle(String path, Map<String, String> query, JsonObject body, String origin) {
        String appId = updateAppId != null ? updateAppId : text(body, "appId");
        switch (path) {
            case "/prod/client/getconfig":
                return json(obj("forcedUpdateVersion", forcedUpdateVersion, "forcedUpdateAppId", appId,
                        "optionalUpdateVersion", optionalUpdateVersion, "optionalUpdateAppId", appId,
                        "firstRateAppCount", firstRateAppCount, "clickNoRateAppCount", clickNoRateAppCount,
                        "clickYesRateAppCount", clickYesRateAppCount));
            case "/prod/client/getiaa":
                return json(iaa == Iaa.NONE ? obj() : obj("iaa", iaa(body, origin)));
            case "/prod/client/register":
                return json(obj("success", registerSuccess));
            case "/prod/iaastatistics/actionlog":
                return json("send");
            case "/iaa/image.png":
                return LocalServers.png(600, 400, (x, y) -> 0xFF000000 | (40 + x * 160 / 600) << 16 | (120 + y * 100 / 400) << 8 | 220);
            case "/iaa/page.html":
                return new LocalServers.Reply(200, "text/html; charset=utf-8",
                        "<html><body><h1>Sample offer</h1><a href=\"market://details?id=com.example.offer\">Get it</a></body></html>".getBytes(UTF_8));
            default:
                return null;
        }
    }

    private Map<String, Object> iaa(JsonObject request, String origin) {
        JsonArray history = new JsonArray();
        try {
            history = JsonParser.parseString(text(request, "iaaHistory")).getAsJsonArray();
        } catch (RuntimeException noHistoryYet) {
        }
        history.add(iaaId);
        Map<String, Object> ad = obj("id", iaaId, "type", "promotion", "iaaHistory", history.toString());
        if (iaa == Iaa.IMAGE) {
            ad.putAll(obj("imageUrl", origin + "/iaa/image.png", "marketUrl", "market://details?id=com.example.offer",
                    "acceptBtnText", "Get it", "acceptBtnTextColor", "#FFFFFF", "acceptBtnBgColor", "#2E7DD7",
                    "acceptBtnTextStyle", "bold", "acceptBtnTextSize", 16,
                    "cancelBtnTextColor", "#666666", "cancelBtnBgColor", "#EEEEEE", "minDisplayDuration", minDisplayDuration,
                    "autoRedirect", false));
            ad.putAll(obj("iaaName", "sample_offer", "appFrom", text(request, "appId"), "appTo", "com.example.offer", "variantName", "a"));
        } else {
            ad.putAll(obj("title", "Sample offer", "url", origin + "/iaa/page.html",
                    "headerTextColor", "#FFFFFF", "headerBgColor", "#2E7DD7", "headerCloseBtnColor", "#FFFFFF"));
        }
        return ad;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }
}
