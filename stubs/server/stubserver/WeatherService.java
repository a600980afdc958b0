// Stand-in for the app's weather backend: derives a place's current weather, hourly and 17-day
// forecast, air quality and life indices from the climate norms in weather.json.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class WeatherService {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] SUFFIXES = {"特别行政区", "维吾尔自治区", "壮族自治区", "回族自治区", "自治区",
            "自治州", "地区", "省", "市", "区", "县"};

    private static Map<String, Object> data;

    private WeatherService() {
    }

    /** Reads weather.json: from the class path, the system property stubserver.data, or the source tree. */
    static synchronized void load() throws IOException {
        if (data != null) return;
        String text = null;
        try (InputStream in = WeatherService.class.getResourceAsStream("weather.json")) {
            if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (text == null) {
            List<Path> candidates = new ArrayList<>();
            String prop = System.getProperty("stubserver.data");
            if (prop != null) candidates.add(Paths.get(prop));
            Path dir = Paths.get("").toAbsolutePath();
            while (dir != null) {
                candidates.add(dir.resolve("stubs/server/stubserver/weather.json"));
                candidates.add(dir.resolve("stubserver/weather.json"));
                dir = dir.getParent();
            }
            for (Path p : candidates) {
                if (Files.isRegularFile(p)) {
                    text = Files.readString(p, StandardCharsets.UTF_8);
                    break;
                }
            }
        }
        if (text == null) throw new IOException("weather.json not found (set -Dstubserver.data=PATH)");
        data = Json.obj(Json.parse(text));
    }

    private static String norm(String name) {
        String n = name == null ? "" : name.trim();
        for (String s : SUFFIXES) {
            if (n.length() > s.length() && n.endsWith(s)) {
                n = n.substring(0, n.length() - s.length());
                break;
            }
        }
        return n;
    }

    /** The climate record for the most specific of area, city, province that the data file knows. */
    static Map<String, Object> region(String province, String city, String area) {
        for (String name : new String[]{area, city, province}) {
            String n = norm(name);
            if (n.isEmpty()) continue;
            for (Object o : Json.arr(data.get("regions"))) {
                Map<String, Object> r = Json.obj(o);
                if (norm((String) r.get("name")).equals(n)) return r;
                for (Object a : Json.arr(r.get("aliases"))) if (norm((String) a).equals(n)) return r;
            }
        }
        return Json.obj(data.get("default"));
    }

    // ------------------------------------------------------------------ per-day model

    private static final class Day {
        LocalDate date;
        int hi, lo, condDay, condNight, windDay, windNight, windLevelDay, windLevelNight, humidity, aqi, pop;
        double uvi;
        LocalDateTime sunrise, sunset, moonrise, moonset;
        String moonphase;
    }

    private static double monthly(Map<String, Object> r, String key, LocalDate d) {
        List<Object> a = Json.arr(r.get(key));
        // linear between the middles of the months
        double pos = d.getMonthValue() - 1 + (d.getDayOfMonth() - 15.0) / d.lengthOfMonth();
        int m0 = (int) Math.floor(pos);
        double f = pos - m0;
        double v0 = ((Number) a.get(((m0 % 12) + 12) % 12)).doubleValue();
        double v1 = ((Number) a.get((((m0 + 1) % 12) + 12) % 12)).doubleValue();
        return v0 + (v1 - v0) * f;
    }

    private static double anomaly(long seed, long epochDay) {
        double p1 = (seed & 0xff) / 255.0 * 7.3, p2 = ((seed >> 8) & 0xff) / 255.0 * 3.1;
        return 3.2 * Math.sin(2 * Math.PI * (epochDay + p1) / 7.3) + 1.6 * Math.sin(2 * Math.PI * (epochDay + p2) / 3.1);
    }

    private static Day day(Map<String, Object> r, long seed, LocalDate d) {
        Day x = new Day();
        x.date = d;
        long ed = d.toEpochDay();
        Random rnd = new Random(seed * 1_000_003L + ed);
        double an = anomaly(seed, ed);
        double trend = anomaly(seed, ed) - anomaly(seed, ed - 1);
        double hi = monthly(r, "hi", d) + an + rnd.nextGaussian() * 0.8;
        double lo = monthly(r, "lo", d) + an * 0.7 + rnd.nextGaussian() * 0.6;
        if (lo > hi - 3) lo = hi - 3;
        double wet = monthly(r, "wet", d) / 100.0;
        // falling temperature (a front) makes rain more likely
        double pRain = Math.min(0.95, Math.max(0.02, wet + (trend < -1 ? 0.2 : 0) - (an > 2 ? 0.1 : 0)));
        boolean rain = rnd.nextDouble() < pRain;
        x.pop = (int) Math.round(pRain * 100);
        int baseAqi = ((Number) r.get("aqi")).intValue();
        double aqi = baseAqi * (1 + 0.35 * Math.sin(2 * Math.PI * (ed + (seed & 0x3f)) / 5.0)) + rnd.nextGaussian() * 8;
        if (d.getMonthValue() <= 2 || d.getMonthValue() == 12) aqi *= 1.3;
        int cond;
        if (rain) {
            if (hi <= 2) {
                cond = rnd.nextDouble() < 0.6 ? 14 : (rnd.nextDouble() < 0.5 ? 13 : 15);
            } else {
                double q = rnd.nextDouble();
                if (hi >= 26 && q < 0.35) cond = 4;
                else if (q < 0.55) cond = hi >= 20 ? 3 : 7;
                else if (q < 0.8) cond = 7;
                else if (q < 0.95) cond = 8;
                else cond = 9;
            }
            aqi *= 0.6;
        } else {
            double q = rnd.nextDouble();
            if (aqi > 160) cond = 45;
            else if (q < 0.4) cond = 0;
            else if (q < 0.75) cond = 1;
            else if (q < 0.93 || hi > 10) cond = 2;
            else cond = 18;
        }
        x.condDay = cond;
        boolean wetDay = cond == 3 || cond == 4 || cond == 7 || cond == 8 || cond == 9 || cond >= 13 && cond <= 15;
        x.condNight = wetDay ? (rnd.nextDouble() < 0.5 ? cond : 2) : (cond == 45 || cond == 18 ? cond : (rnd.nextDouble() < 0.5 ? 0 : 1));
        x.hi = (int) Math.round(hi);
        x.lo = (int) Math.round(lo);
        x.windDay = (int) ((seed + ed * 3 + rnd.nextInt(3)) & 7);
        x.windNight = (x.windDay + rnd.nextInt(3) + 7) & 7;
        x.windLevelDay = Math.max(1, Math.min(7, 2 + (int) Math.round(rnd.nextGaussian() + (trend < -1 ? 2 : 0))));
        x.windLevelNight = Math.max(1, x.windLevelDay - rnd.nextInt(2));
        aqi *= 1.0 - 0.07 * (x.windLevelDay - 2);
        x.aqi = (int) Math.max(12, Math.min(400, Math.round(aqi)));
        x.humidity = (int) Math.max(15, Math.min(98, Math.round(28 + wet * 60 + (wetDay ? 22 : 0) + rnd.nextGaussian() * 5)));
        double lat = ((Number) r.get("lat")).doubleValue();
        double lon = ((Number) r.get("lon")).doubleValue();
        double[] sun = sunTimes(d, lat, lon);
        x.sunrise = d.atStartOfDay().plusSeconds((long) (sun[0] * 3600));
        x.sunset = d.atStartOfDay().plusSeconds((long) (sun[1] * 3600));
        double age = moonAge(d);
        x.moonphase = moonPhase(age);
        x.moonrise = x.sunrise.plusSeconds((long) (age / 29.530588 * 24 * 3600));
        x.moonset = x.moonrise.plusMinutes(12 * 60 + 25);
        double noonElev = 90 - Math.abs(lat - 23.44 * Math.sin(2 * Math.PI * (d.getDayOfYear() - 81) / 365.0));
        double clear = cond == 0 ? 1.0 : cond == 1 ? 0.7 : cond == 2 || cond == 18 || cond == 45 ? 0.35 : 0.2;
        x.uvi = Math.max(0, Math.min(11, 12.5 * Math.pow(Math.sin(Math.toRadians(Math.max(0, noonElev))), 2.5) * clear));
        return x;
    }

    /** Sunrise and sunset in hours after local (UTC+8) midnight, NOAA approximation. */
    static double[] sunTimes(LocalDate d, double lat, double lon) {
        int n = d.getDayOfYear();
        double g = 2 * Math.PI / 365.0 * (n - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double latR = Math.toRadians(lat);
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(latR) * Math.cos(decl)) - Math.tan(latR) * Math.tan(decl);
        cosHa = Math.max(-1, Math.min(1, cosHa));
        double ha = Math.toDegrees(Math.acos(cosHa));
        double noonMin = 720 - 4 * lon - eqTime + 8 * 60;
        return new double[]{(noonMin - 4 * ha) / 60.0, (noonMin + 4 * ha) / 60.0};
    }

    static double moonAge(LocalDate d) {
        double jd = d.toEpochDay() + 2440587.5 + 0.5;
        double age = (jd - 2451550.1) % 29.530588;
        return age < 0 ? age + 29.530588 : age;
    }

    static String moonPhase(double age) {
        String[] names = {"新月", "娥眉月", "上弦月", "盈凸月", "满月", "亏凸月", "下弦月", "残月"};
        return names[(int) Math.floor((age / 29.530588) * 8 + 0.5) % 8];
    }

    // ------------------------------------------------------------------ response

    private static Map<String, Object> cond(int id) {
        return Json.obj(Json.obj(data.get("conditions")).get(String.valueOf(id)));
    }

    private static String condName(int id) {
        return (String) cond(id).get("name");
    }

    private static String nightIcon(int id) {
        return (String) cond(id).get("night");
    }

    private static List<Object> winds() {
        return Json.arr(data.get("windDirs"));
    }

    private static String windName(int i) {
        return (String) Json.arr(winds().get(i)).get(0);
    }

    private static String windCode(int i) {
        return (String) Json.arr(winds().get(i)).get(1);
    }

    private static boolean isWet(int c) {
        return c == 3 || c == 4 || c == 7 || c == 8 || c == 9 || (c >= 13 && c <= 15);
    }

    /** Temperature at a time of day: lowest around 05:00, highest around 14:00. */
    private static double tempAt(Day d, double hour) {
        double mid = (d.hi + d.lo) / 2.0, amp = (d.hi - d.lo) / 2.0;
        double h = ((hour % 24) + 24) % 24;
        double phase;
        if (h >= 5 && h <= 14) phase = Math.PI * (h - 5) / 9.0;          // rising
        else phase = Math.PI + Math.PI * (((h - 14 + 24) % 24) / 15.0);   // falling
        return mid - amp * Math.cos(phase);
    }

    static Map<String, Object> weather(String province, String city, String area) {
        Map<String, Object> r = region(province, city, area);
        long seed = (province + "|" + city + "|" + area).hashCode() & 0xffffffffL;
        LocalDateTime now = LocalDateTime.now(ZONE);
        LocalDate today = now.toLocalDate();

        // index 0 is yesterday, then today and 15 more days
        List<Day> days = new ArrayList<>();
        for (int i = -1; i <= 15; i++) days.add(day(r, seed, today.plusDays(i)));
        Day t = days.get(1);

        String updated = now.withSecond(0).withNano(0).minusMinutes(now.getMinute() % 10).format(TIME);
        boolean daytime = now.isAfter(t.sunrise) && now.isBefore(t.sunset);
        int curCond = daytime ? t.condDay : t.condNight;
        Random rnd = new Random(seed + now.getHour() + today.toEpochDay() * 24);
        double curTemp = tempAt(t, now.getHour() + now.getMinute() / 60.0);

        Map<String, Object> condition = Json.map(
                "icon", String.valueOf(curCond),
                "condition", condName(curCond),
                "tips", cond(curCond).get("tips"),
                "temp", String.valueOf(Math.round(curTemp)),
                "realFeel", String.valueOf(Math.round(curTemp - (t.windLevelDay - 2) * 0.7 + (t.humidity > 70 && curTemp > 25 ? 2 : 0))),
                "windLevel", String.valueOf(daytime ? t.windLevelDay : t.windLevelNight),
                "windDir", windName(daytime ? t.windDay : t.windNight),
                "humidity", String.valueOf(t.humidity),
                "pressure", String.valueOf(Math.round(1013 - (t.hi - 15) * 0.5 - (isWet(t.condDay) ? 6 : 0))),
                "uvi", String.valueOf(daytime ? Math.round(t.uvi) : 0),
                "vis", String.valueOf(isWet(curCond) || curCond == 18 || curCond == 45 ? 3 + rnd.nextInt(5) : 12 + rnd.nextInt(15)),
                "sunRise", t.sunrise.format(TIME),
                "sunSet", t.sunset.format(TIME),
                "updatetime", updated);

        Map<String, Object> aqi = aqiDetail(t.aqi, today, seed);

        List<Object> aqiForecast = new ArrayList<>();
        for (int i = 0; i < 7 && i < days.size(); i++) {
            aqiForecast.add(Json.map("date", days.get(i).date.format(DAY), "publishTime", updated, "value", days.get(i).aqi));
        }

        List<Object> forecast = new ArrayList<>();
        for (Day d : days) {
            forecast.add(Json.map(
                    "predictDate", d.date.format(DAY),
                    "updatetime", updated,
                    "conditionDay", condName(d.condDay),
                    "conditionNight", condName(d.condNight),
                    "conditionIdDay", String.valueOf(d.condDay),
                    "conditionIdNight", nightIcon(d.condNight),
                    "tempDay", String.valueOf(d.hi),
                    "tempNight", String.valueOf(d.lo),
                    "windDirDay", windName(d.windDay),
                    "windDirNight", windName(d.windNight),
                    "windLevelDay", String.valueOf(d.windLevelDay),
                    "windLevelNight", String.valueOf(d.windLevelNight),
                    "humidity", String.valueOf(d.humidity),
                    "pop", String.valueOf(d.pop),
                    "uvi", String.valueOf(Math.round(d.uvi)),
                    "aqi", String.valueOf(d.aqi),
                    "sunRise", d.sunrise.format(TIME),
                    "sunSet", d.sunset.format(TIME),
                    "moonRise", d.moonrise.format(TIME),
                    "moonSet", d.moonset.format(TIME),
                    "moonPhase", d.moonphase));
        }

        List<Object> hourly = new ArrayList<>();
        LocalDateTime h0 = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 24; i++) {
            LocalDateTime h = h0.plusHours(i);
            Day d = h.toLocalDate().equals(today) ? t : days.get(2);
            boolean light = h.isAfter(d.sunrise.minusMinutes(30)) && h.isBefore(d.sunset);
            int c = light ? d.condDay : d.condNight;
            double temp = tempAt(d, h.getHour()) + rnd.nextGaussian() * 0.3;
            hourly.add(Json.map(
                    "hour", String.valueOf(h.getHour()),
                    "temp", String.format(Locale.ROOT, "%.1f", temp),
                    "realFeel", String.valueOf(Math.round(temp)),
                    "condition", condName(c),
                    "iconDay", String.valueOf(c),
                    "iconNight", nightIcon(c),
                    "windlevel", String.valueOf(light ? d.windLevelDay : d.windLevelNight),
                    "windDir", windCode(light ? d.windDay : d.windNight),
                    "humidity", String.valueOf(Math.min(98, d.humidity + (light ? 0 : 8))),
                    "date", h.toLocalDate().format(DAY),
                    "updatetime", h.format(TIME)));
        }

        Map<String, Object> liveIndex = new LinkedHashMap<>();
        liveIndex.put(today.format(DAY), liveIndex(t, days.get(2), today));

        List<Object> alert = new ArrayList<>();
        String placeName = !area.isEmpty() ? area : !city.isEmpty() ? city : province;
        for (int i = 1; i <= 3; i++) {
            Day d = days.get(i);
            if (d.condDay == 9) {
                alert.add(Json.map("title", "暴雨蓝色预警", "level", "蓝色", "name", "暴雨", "pubTime", updated,
                        "content", placeName + "气象台发布暴雨蓝色预警：预计" + d.date.format(DateTimeFormatter.ofPattern("M月d日"))
                                + "有大雨，局地暴雨，请注意防范。"));
                break;
            }
        }
        for (int i = 2; i <= 4; i++) {
            if (days.get(1).hi - days.get(i).hi >= 8) {
                alert.add(Json.map("title", "寒潮蓝色预警", "level", "蓝色", "name", "寒潮", "pubTime", updated,
                        "content", placeName + "气象台发布寒潮蓝色预警：未来几天气温将下降8℃以上，请注意防寒保暖。"));
                break;
            }
        }
        if (t.hi >= 35) {
            alert.add(Json.map("title", "高温黄色预警", "level", "黄色", "name", "高温", "pubTime", updated,
                    "content", placeName + "气象台发布高温黄色预警：今天最高气温将达" + t.hi + "℃，请注意防暑降温。"));
        }

        Map<String, Object> place = Json.map("province", province, "name", city.isEmpty() ? province : city,
                "district", area, "region", r.get("name"));
        Map<String, Object> moji = Json.map(
                "city", place,
                "condition", condition,
                "aqi", aqi,
                "aqiForecast", aqiForecast,
                "forecast", forecast,
                "hourly", hourly,
                "liveIndex", liveIndex,
                "alert", alert);
        return Json.map("weatherProvider", "moji", "mojiData", moji);
    }

    private static Map<String, Object> aqiDetail(int aqi, LocalDate today, long seed) {
        Random rnd = new Random(seed ^ today.toEpochDay());
        double pm25 = aqi <= 50 ? aqi * 0.7 : aqi <= 100 ? 35 + (aqi - 50) * 0.8 : 75 + (aqi - 100) * 0.75;
        double pm10 = aqi <= 50 ? aqi : aqi <= 100 ? 50 + (aqi - 50) * 2 : 150 + (aqi - 100);
        return Json.map(
                "value", String.valueOf(aqi),
                "pubtime", today.format(DAY),
                "pm25C", String.format(Locale.ROOT, "%.1f", pm25),
                "pm10C", String.format(Locale.ROOT, "%.0f", pm10 * (0.9 + rnd.nextDouble() * 0.2)),
                "so2C", String.format(Locale.ROOT, "%.0f", 3 + aqi * 0.05 + rnd.nextInt(4)),
                "no2C", String.format(Locale.ROOT, "%.0f", 10 + aqi * 0.25 + rnd.nextInt(6)),
                "o3C", String.valueOf(40 + rnd.nextInt(60)),
                "coC", String.format(Locale.ROOT, "%.1f", 0.3 + aqi * 0.005));
    }

    private static Map<String, Object> idx(int code, String status, String desc) {
        String name = "";
        for (Object o : Json.arr(data.get("liveIndex"))) {
            Map<String, Object> m = Json.obj(o);
            if (((Number) m.get("code")).intValue() == code) name = (String) m.get("name");
        }
        return Json.map("code", code, "name", name, "status", status, "desc", desc, "day", "");
    }

    private static List<Object> liveIndex(Day t, Day tomorrow, LocalDate today) {
        List<Object> l = new ArrayList<>();
        int avg = (t.hi + t.lo) / 2;
        boolean wet = isWet(t.condDay) || isWet(t.condNight);
        // 穿衣
        if (t.hi >= 30) l.add(idx(20, "炎热", "天气炎热，建议着短衫、短裙、短裤等清凉夏季服装。"));
        else if (t.hi >= 25) l.add(idx(20, "热", "天气较热，建议着短袖衬衫、薄长裙等夏季服装。"));
        else if (avg >= 18) l.add(idx(20, "舒适", "建议着长袖T恤、衬衫加单裤等服装。"));
        else if (avg >= 12) l.add(idx(20, "较舒适", "建议着薄外套、开衫牛仔衫裤等服装。"));
        else if (avg >= 5) l.add(idx(20, "较冷", "建议着大衣、呢外套加毛衣等服装。"));
        else l.add(idx(20, "寒冷", "天气寒冷，建议着厚羽绒服、毛皮大衣加厚毛衣等隆冬服装。"));
        // 感冒
        int range = t.hi - t.lo;
        if (range >= 12 || t.lo <= 0) l.add(idx(5, "易发", "昼夜温差大或气温低，易发生感冒，请注意适当增减衣服。"));
        else if (range >= 8 || wet) l.add(idx(5, "较易发", "天气变化，较易发生感冒，体质较弱的朋友请注意防护。"));
        else l.add(idx(5, "少发", "各项气象条件适宜，无明显降温过程，发生感冒机率较低。"));
        // 紫外线
        long uv = Math.round(t.uvi);
        if (uv >= 8) l.add(idx(21, "很强", "紫外线辐射很强，外出请涂抹高倍数防晒霜，避免强光时段外出。"));
        else if (uv >= 6) l.add(idx(21, "强", "紫外线辐射强，外出时建议涂擦SPF20以上的防晒护肤品。"));
        else if (uv >= 3) l.add(idx(21, "中等", "属中等强度紫外线辐射天气，外出时建议涂擦防晒护肤品。"));
        else if (uv >= 1) l.add(idx(21, "弱", "紫外线强度较弱，外出时建议涂擦SPF12-15的防晒护肤品。"));
        else l.add(idx(21, "最弱", "属弱紫外线辐射天气，无需特别防护。"));
        // 洗车
        if (wet || isWet(tomorrow.condDay)) l.add(idx(12, "不宜", "今明两天有降水，雨水和泥水会弄脏爱车，不宜洗车。"));
        else if (t.windLevelDay >= 4 || t.aqi > 150) l.add(idx(12, "较不宜", "风力较大或空气较差，洗车后容易再次变脏。"));
        else l.add(idx(12, "适宜", "天气较好，未来一天无雨，适宜洗车。"));
        // 过敏
        int m = today.getMonthValue();
        if (m >= 3 && m <= 5 && !wet && t.windLevelDay >= 3) l.add(idx(32, "易发", "春季花粉较多且风力较大，过敏体质者请减少外出并佩戴口罩。"));
        else if ((m >= 3 && m <= 5) || (m >= 8 && m <= 10 && !wet)) l.add(idx(32, "较易发", "空气中花粉较多，过敏体质者注意防护。"));
        else l.add(idx(32, "不易发", "天气条件不易诱发过敏，可放心外出。"));
        // 运动
        if (wet) l.add(idx(14, "较不宜", "有降水，建议在室内进行低强度运动。"));
        else if (t.hi >= 33 || t.hi <= 0 || t.aqi > 150) l.add(idx(14, "较不宜", "天气条件较差，建议减少户外运动。"));
        else if (t.condDay == 0 || t.condDay == 1) l.add(idx(14, "适宜", "天气较好，适宜户外运动。"));
        else l.add(idx(14, "较适宜", "天气尚可，可适当进行户外运动。"));
        // 空气污染扩散
        if (t.windLevelDay >= 4 || wet) l.add(idx(18, "良", "气象条件有利于空气污染物稀释、扩散和清除。"));
        else if (t.windLevelDay >= 3) l.add(idx(18, "中", "气象条件对空气污染物的扩散无明显影响。"));
        else l.add(idx(18, "较差", "风力较小，不利于空气污染物扩散，敏感人群减少外出。"));
        // 钓鱼
        if (!wet && t.windLevelDay <= 3 && t.hi >= 10 && t.hi <= 30) l.add(idx(26, "适宜", "天气不错，风力不大，适宜垂钓。"));
        else if (!wet && t.windLevelDay <= 4) l.add(idx(26, "较适宜", "天气尚可，可以垂钓，注意防风保暖或防晒。"));
        else l.add(idx(26, "不宜", "天气不佳，不宜垂钓。"));
        return l;
    }
}
