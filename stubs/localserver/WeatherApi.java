package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.IntStream;

import static localserver.LocalServers.json;
import static localserver.LocalServers.obj;

/**
 * Stands in for the weather API (https://weather-api.example/api/v1/, Retrofit GETs): a city table (a CityList
 * JSON) and forecasts computed from the city id and the time, the same for a city within an hour.
 */
public final class WeatherApi implements LocalServers.Handler {
    /** The cities the nationwide map shows: the app's WeatherRegions.regionMaps containCityIdList ids. */
    static final int[] PRIMARY = {0, 52, 70, 88, 119, 130, 166, 185, 187, 192, 225, 226, 227, 258, 262, 293, 295, 318,
            319, 321, 322, 353, 354, 356, 412, 414, 456, 464, 481, 509, 516, 518, 521, 579, 580, 583, 633, 656, 695, 702,
            728, 729, 742, 744, 758, 759, 773, 776, 792, 793, 809, 833, 836, 837, 840, 913, 915, 955, 956, 958, 959, 990,
            991, 1044, 1051, 1073, 1074, 1092, 1094, 1118, 1131, 1161, 1162, 1170, 1186, 1202, 1236, 1241, 1246, 1266,
            1271, 1272, 1290, 1291, 1308, 1309, 1311, 1336, 1344, 1359, 1361, 1362, 1368, 1378, 1393, 1402, 1403, 1419,
            1421, 1423, 1439, 1440, 1446, 1474, 1476, 1478, 1533, 1537, 1553, 1554, 1560, 1562, 1574, 1576, 1585, 1586,
            1619, 1621, 1622, 1623, 1637, 1638, 1639, 1660, 1663, 1664, 1669, 1678, 1706, 1710, 1712, 1897};

    private final List<JsonObject> cities = new ArrayList<>();

    WeatherApi(String table) throws IOException {
        String text = table.trim().startsWith("{") ? table : Files.readString(Path.of(table));
        for (JsonElement city : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("arrayData")) {
            cities.add(city.getAsJsonObject());
        }
    }

    @Override
    public LocalServers.Reply handle(String path, Map<String, String> query, JsonObject body, String origin) {
        String p = path.substring("/api/v1/".length());
        if (p.startsWith("location/cities/all/")) {
            String country = p.substring("location/cities/all/".length());
            return json(obj("arrayData", cities.stream().filter(c -> country(c).equals(country)).toList()));
        }
        if (p.equals("location/geocoding/reverse")) {
            JsonObject city = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            return json(obj("arrayData", city == null ? List.of() : List.of(city)));
        }
        if (p.equals("weather/cities/primary")) {
            return json(obj("arrayData", cities.stream().filter(c -> Arrays.stream(PRIMARY).anyMatch(id -> id == id(c)))
                    .map(c -> obj("cityId", id(c), "daily", forecast(c).get("daily"))).toList()));
        }
        if (p.startsWith("weather/city/")) {
            int id = Integer.parseInt(p.substring("weather/city/".length()));
            return cities.stream().filter(c -> id(c) == id).findFirst().map(c -> json(forecast(c))).orElse(null);
        }
        if (p.equals("weather/loc/") || p.equals("weather/loc")) {
            double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
            JsonObject city = nearest(lat, lon);
            if (city == null) return null;
            Map<String, Object> weather = forecast(city);
            weather.putAll(obj("lat", lat, "lon", lon));
            // a position's forecast names no city (the app's info cards then send -1, the location page)
            weather.remove("cityId");
            return json(weather);
        }
        if (p.startsWith("map/precipitation/")) {
            long[] n = Arrays.stream(p.substring("map/precipitation/".length()).split("/")).mapToLong(Long::parseLong).toArray();
            return tile(n[0], (int) n[1], n[2], n[3]);
        }
        return null;
    }

    /** The CityWeatherData this server answers now for a city id of its table, or null. */
    public JsonObject cityWeather(int cityId) {
        return cities.stream().filter(c -> id(c) == cityId).findFirst()
                .map(c -> LocalServers.GSON.toJsonTree(forecast(c)).getAsJsonObject()).orElse(null);
    }

    /** The table's city nearest to a position (its entry as the table holds it), or null when none has a position. */
    public JsonObject nearest(double lat, double lon) {
        double scale = Math.cos(Math.toRadians(lat));
        return cities.stream().filter(c -> has(c, "lat") && has(c, "lon"))
                .min(Comparator.comparingDouble(c -> Math.pow(lat(c) - lat, 2) + Math.pow((lon(c) - lon) * scale, 2)))
                .orElse(null);
    }

    private record Hour(int dt, double temp, double cloud, double pop, double rain, int humidity, double windSpeed,
                        int windDeg, Map<String, Object> weather, int heat, int clothes, double pm25) {}

    private Map<String, Object> forecast(JsonObject city) {
        int id = id(city);
        double lat = lat(city), lon = lon(city);
        ZoneId zone = ZoneId.of(country(city).equals("TW") ? "Asia/Taipei" : "Asia/Tokyo");
        // the hour that the forecast starts at is the current hour, the time the app reads too
        long now = Instant.now().getEpochSecond();
        List<Hour> hours = IntStream.range(0, 48).mapToObj(i -> hour(id, lat, lon, zone, now - now % 3600 + i * 3600L)).toList();
        LocalDate today = Instant.ofEpochSecond(now).atZone(zone).toLocalDate();
        List<LocalDate> days = IntStream.range(0, 8).mapToObj(today::plusDays).toList();
        List<List<Hour>> dayHours = days.stream().map(d -> IntStream.range(0, 24)
                .mapToObj(h -> hour(id, lat, lon, zone, d.atStartOfDay(zone).toEpochSecond() + h * 3600L)).toList()).toList();
        List<Integer> dayDt = days.stream().map(d -> (int) d.atTime(12, 0).atZone(zone).toEpochSecond()).toList();
        Function<Function<List<Hour>, Object>, List<Object>> perDay = f -> dayHours.stream().map(f).toList();
        Function<Function<Hour, Object>, List<Object>> perHour = f -> hours.stream().map(f).toList();
        List<Object> pm25Max = perDay.apply(hs -> round(hs.stream().mapToDouble(Hour::pm25).max().orElse(0)));
        Hour first = hours.get(0);
        return obj("cityId", id, "timezone_offset", String.valueOf(zone.getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds()),
                "timezone", zone.getId(), "lat", lat, "lon", lon,
                "hourly", obj("length", 48, "dt", perHour.apply(Hour::dt), "temp", perHour.apply(Hour::temp),
                        "pop", perHour.apply(Hour::pop), "rain", perHour.apply(Hour::rain),
                        "humidity", perHour.apply(Hour::humidity), "wind_speed", perHour.apply(Hour::windSpeed),
                        "wind_deg", perHour.apply(Hour::windDeg), "weather", perHour.apply(Hour::weather),
                        "heat_index", perHour.apply(Hour::heat), "clothes_index", perHour.apply(Hour::clothes),
                        "clothIndexList", List.of(), "clothStringPairList", List.of()),
                "daily", obj("length", days.size(), "dt", dayDt,
                        "sunrise", days.stream().map(d -> (int) sun(d, lat, lon)[0]).toList(),
                        "sunset", days.stream().map(d -> (int) sun(d, lat, lon)[1]).toList(),
                        "pop", perDay.apply(hs -> hs.stream().mapToDouble(Hour::pop).max().orElse(0)),
                        "temp", obj("min", perDay.apply(hs -> hs.stream().mapToDouble(Hour::temp).min().orElse(0)),
                                "max", perDay.apply(hs -> hs.stream().mapToDouble(Hour::temp).max().orElse(0))),
                        "weather", perDay.apply(hs -> hs.subList(9, 16).stream().max(Comparator.comparingDouble(Hour::cloud)).get().weather()),
                        "humidity", perDay.apply(hs -> (int) hs.stream().mapToInt(Hour::humidity).average().orElse(0)),
                        "wind_deg", perDay.apply(hs -> hs.get(12).windDeg()),
                        "heat_index", perDay.apply(hs -> hs.stream().mapToInt(Hour::heat).max().orElse(0)),
                        "clothes_index", perDay.apply(hs -> hs.subList(9, 16).stream().mapToInt(Hour::clothes).min().orElse(4))),
                "air_hourly", obj("length", 48, "dt", perHour.apply(Hour::dt), "pm2_5", perHour.apply(Hour::pm25),
                        "pm2_5_index", perHour.apply(h -> pm25Index(h.pm25()))),
                "air_daily", obj("length", days.size(), "dt", dayDt, "pm2_5_max", pm25Max,
                        "pm2_5_index", pm25Max.stream().map(v -> pm25Index((Double) v)).toList()),
                "current", obj("dt", (int) now, "temp", first.temp(), "weather", first.weather()));
    }

    private static Hour hour(int id, double lat, double lon, ZoneId zone, long t) {
        double h = t / 3600.0;
        ZonedDateTime local = Instant.ofEpochSecond(t).atZone(zone);
        double cloud = smooth(id, h / 6, 1), pm = smooth(id, h / 12, 2), wind = smooth(id, h / 6, 3);
        double alat = Math.abs(lat), season = Math.cos(2 * Math.PI * (local.getDayOfYear() - 210) / 365.0);
        double temp = round(24 - 0.7 * (alat - 24) + (6 + 0.4 * (alat - 24)) * season
                + 3.5 * (1 - 0.5 * cloud) * Math.cos(2 * Math.PI * (local.getHour() - 14) / 24) - 2 * cloud
                + 3 * (smooth(id, h / 8, 4) - 0.5));
        double pop = Math.min(1, Math.max(0, Math.round((cloud - 0.55) * 25) / 10.0));
        int humidity = (int) (55 + 40 * cloud);
        long[] sun = sun(local.toLocalDate(), lat, lon);
        String dayNight = t >= sun[0] && t < sun[1] ? "d" : "n";
        String[] sky = pop >= 0.5 ? (temp < 1 ? new String[]{"13", "雪"} : pop >= 0.9 && temp >= 25 ? new String[]{"11", "雷雨"}
                : pop >= 0.8 ? new String[]{"10", "適度な雨"} : pop >= 0.6 ? new String[]{"10", "小雨"} : new String[]{"09", "にわか雨"})
                : cloud < 0.25 ? new String[]{"01", "晴天"} : cloud < 0.4 ? new String[]{"02", "薄い雲"}
                : cloud < 0.5 ? new String[]{"03", "雲"} : new String[]{"04", "厚い雲"};
        double feels = temp + (humidity - 60) / 10.0;
        int heat = feels < 28 ? 0 : feels < 31 ? 1 : feels < 34 ? 2 : feels < 37 ? 3 : 4;
        int clothes = temp < 0 ? 0 : pop >= 0.5 ? 1 : pop > 0 ? 2 : humidity >= 70 ? 3 : 4;
        return new Hour((int) t, temp, cloud, pop, pop >= 0.5 ? round((pop - 0.4) * 5) : 0, humidity, round(1 + 7 * wind),
                (int) (360 * smooth(id, h / 24, 5)) % 360, obj("description", sky[1], "icon", sky[0] + dayNight), heat, clothes,
                round(5 + 55 * pm * pm));
    }

    /** Sunrise and sunset (epoch seconds) of a date at a position. */
    private static long[] sun(LocalDate date, double lat, double lon) {
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365.0);
        double halfDayDegrees = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, -Math.tan(Math.toRadians(lat)) * Math.tan(declination)))));
        long noon = date.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + (long) ((12 - lon / 15) * 3600);
        return new long[]{noon - (long) (halfDayDegrees * 240), noon + (long) (halfDayDegrees * 240)};
    }

    /** A precipitation tile, {time}/{zoom}/{x}/{y}: a rain field drifting east over time, drawn where it rains. */
    private static LocalServers.Reply tile(long time, int zoom, long x, long y) {
        double n = Math.pow(2, zoom), drift = time / 10800.0 * 0.3;
        return LocalServers.png(256, 256, (px, py) -> {
            double lon = (x + px / 256.0) / n * 360 - 180;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + py / 256.0) / n))));
            double v = noise(lon * 1.5 - drift, lat * 1.5, time / 86400);
            return v < 0.6 ? 0 : v < 0.7 ? 0x9066AAFF : v < 0.8 ? 0xB02266EE : v < 0.9 ? 0xC0F0D020 : 0xD0E03020;
        });
    }

    private static int pm25Index(double pm25) {
        return pm25 < 15.5 ? 0 : pm25 < 35.5 ? 1 : pm25 < 54.5 ? 2 : 3;
    }

    private static double smooth(long id, double x, long salt) {
        long k = (long) Math.floor(x);
        double f = x - k;
        f = f * f * (3 - 2 * f);
        return random(id, k, salt) * (1 - f) + random(id, k + 1, salt) * f;
    }

    private static double noise(double x, double y, long salt) {
        long kx = (long) Math.floor(x);
        double f = x - kx;
        f = f * f * (3 - 2 * f);
        return smooth(kx * 7919 + salt, y, 6) * (1 - f) + smooth((kx + 1) * 7919 + salt, y, 6) * f;
    }

    /** A value in [0, 1) fixed by its three inputs. */
    private static double random(long a, long b, long salt) {
        long z = a * 0x9E3779B97F4A7C15L + b * 0xC2B2AE3D27D4EB4FL + salt * 0x165667B19E3779F9L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return ((z ^ (z >>> 31)) >>> 11) / (double) (1L << 53);
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static int id(JsonObject city) {
        return city.get("id").getAsInt();
    }

    private static boolean has(JsonObject city, String key) {
        return city.has(key) && !city.get(key).isJsonNull();
    }

    private static String country(JsonObject city) {
        return has(city, "country") ? city.get("country").getAsString() : "JP";
    }

    private static double lat(JsonObject city) {
        return has(city, "lat") ? city.get("lat").getAsDouble() : country(city).equals("TW") ? 23.7 : 35.7;
    }

    private static double lon(JsonObject city) {
        return has(city, "lon") ? city.get("lon").getAsDouble() : country(city).equals("TW") ? 121 : 139.7;
    }
}
