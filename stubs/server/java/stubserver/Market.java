/*
 * Replacement server, market side: it stands in for the app's quote gateway and chart server, which
 * can't be had here. Stocks come from src/main/assets/stock.json, base prices and company figures from
 * data/prices.tsv, rights events from data/rights.tsv; each stock gets a seeded daily series (mean-reverting
 * around its base price) with a minute path per day, from which quotes, charts, order book, fund flow,
 * signals and news are computed.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Market {
    static final class Stock {
        long id;
        String code, name, market, prefix, key, firstLetter, fullLetter, trimName, listed = "", industry = "";
        int isIndex, marketType, status, isTuiShi, isEnableClick;
        double base = 10, eps, bvps, shares, floatShares;
        boolean suspended;

        Map<String, Object> bean() {
            return ReplacementServer.map("id", id, "code", code, "name", name, "firstLetter", firstLetter, "status", status,
                    "market", market, "isIndex", isIndex, "fullLetter", fullLetter, "marketType", marketType, "prefix", prefix,
                    "isTuiShi", isTuiShi, "isEnableClick", isEnableClick, "trimName", trimName);
        }
    }

    static final class Bar {
        long time;
        LocalDate date;
        double o, h, l, c, v, amt;
        double f = 1, adj = 1; // factor of the rights events after it; adj_factor and rights rows (see rights())
        List<double[]> rights;
        int idx;

        Bar copy() {
            Bar b = new Bar();
            b.time = time; b.date = date; b.o = o; b.h = h; b.l = l; b.c = c; b.v = v; b.amt = amt; b.idx = idx; b.f = f;
            return b;
        }
    }

    static final class Signal {
        long id, time, expiry;
        Stock stock;
        int kType, candles, attitude, trend;
        double close;
        String[] lib;
        Map<String, Object> probability;
    }

    static final class Hist {
        LocalDate asOf;
        List<LocalDate> dates = new ArrayList<>();
        List<double[]> oc = new ArrayList<>(); // open, close
        List<Bar> full = new ArrayList<>();     // days before today
    }

    static final LocalDate ANCHOR = LocalDate.of(2024, 1, 2);
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    final List<Stock> stocks = new ArrayList<>();
    final Map<String, Stock> byKey = new HashMap<>();
    final Map<Long, Stock> byId = new HashMap<>();
    final Set<String> holidays = new HashSet<>();
    final List<String[]> libraries = new ArrayList<>();
    final Map<String, List<String[]>> rights = new HashMap<>(); // prefix+code -> {key, ex-date, cash, bonus shares} (data/rights.tsv)
    private static final Map<String, Hist> hists = new java.util.concurrent.ConcurrentHashMap<>(); // seeded, so shared by all instances
    private static final Map<String, int[]> sessions = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, List<Signal>> signalCache = new HashMap<>();

    Market(File stockJson, File prices, File libs, File rightsFile, Properties p) throws Exception {
        JsonObject table = new Gson().fromJson(new String(Files.readAllBytes(stockJson.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        JsonArray head = table.getAsJsonObject("head").getAsJsonArray("head");
        for (com.google.gson.JsonElement rowEl : table.getAsJsonArray("data")) {
            JsonArray row = rowEl.getAsJsonArray();
            Map<String, String> m = new HashMap<>();
            for (int i = 0; i < head.size(); i++) m.put(head.get(i).getAsString(), row.get(i).getAsString());
            Stock s = new Stock();
            s.id = Long.parseLong(m.get("id")); s.code = m.get("code"); s.name = m.get("name");
            s.firstLetter = m.get("firstLetter"); s.fullLetter = m.get("fullLetter"); s.market = m.get("market");
            s.prefix = m.get("prefix"); s.isIndex = Integer.parseInt(m.get("isIndex"));
            s.marketType = Integer.parseInt(m.get("marketType")); s.status = Integer.parseInt(m.get("status"));
            s.isTuiShi = Integer.parseInt(m.get("isTuiShi")); s.isEnableClick = Integer.parseInt(m.get("isEnableClick"));
            s.trimName = m.containsKey("trimName") ? m.get("trimName") : s.name.replace(" ", "");
            s.key = s.prefix + s.code;
            stocks.add(s); byKey.put(s.key, s); byId.put(s.id, s);
        }
        for (String line : Files.readAllLines(prices.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            Stock s = line.startsWith("#") ? null : byKey.get(f[0]);
            if (s == null) continue;
            s.base = Double.parseDouble(f[1]);
            if (f.length >= 8) {
                s.eps = Double.parseDouble(f[2]); s.bvps = Double.parseDouble(f[3]);
                s.shares = Double.parseDouble(f[4]); s.floatShares = Double.parseDouble(f[5]);
                s.listed = f[6]; s.industry = f[7];
            }
        }
        for (String line : Files.readAllLines(libs.toPath(), StandardCharsets.UTF_8))
            if (!line.startsWith("#") && !line.trim().isEmpty()) libraries.add(line.split("\t"));
        for (String line : Files.readAllLines(rightsFile.toPath(), StandardCharsets.UTF_8)) {
            String[] r = line.split("\t");
            if (!line.startsWith("#") && !line.trim().isEmpty()) rights.computeIfAbsent(r[0], k -> new ArrayList<>()).add(r);
        }
        holidays.addAll(Arrays.asList(p.getProperty("holidays", "").split(",")));
        for (String k : p.getProperty("suspended", "").split(",")) if (byKey.containsKey(k)) byKey.get(k).suspended = true;
    }

    // ---- calendar and sessions ----
    static ZoneId zone(Stock s) {
        return ZoneId.of("HK".equals(s.market) ? "Asia/Hong_Kong" : "US".equals(s.market) ? "America/New_York" : "Asia/Shanghai");
    }

    static int[] minutes(Stock s) {
        return sessions.computeIfAbsent(s.market, k -> sessionMinutes(s));
    }

    private static int[] sessionMinutes(Stock s) {
        int[][] sess = "HK".equals(s.market) ? new int[][]{{570, 720}, {781, 960}}
                : "US".equals(s.market) ? new int[][]{{570, 960}} : new int[][]{{570, 690}, {781, 900}};
        List<Integer> l = new ArrayList<>();
        for (int[] x : sess) for (int m = x[0]; m <= x[1]; m++) l.add(m);
        int[] r = new int[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = l.get(i);
        return r;
    }

    boolean tradingDay(Stock s, LocalDate d) {
        DayOfWeek w = d.getDayOfWeek();
        if (w == DayOfWeek.SATURDAY || w == DayOfWeek.SUNDAY) return false;
        // Only SH and SZ days are checked against the configured holidays. HK and US stocks trade
        // every weekday here, whereas those exchanges close on their own public holidays.
        return !("SH".equals(s.market) || "SZ".equals(s.market)) || !holidays.contains(d.format(YMD));
    }

    static long epoch(Stock s, LocalDate d, int minuteOfDay) {
        return d.atTime(minuteOfDay / 60, minuteOfDay % 60).atZone(zone(s)).toEpochSecond();
    }

    // ---- the seeded series ----
    private static Random rnd(Stock s, long day, int salt) {
        long x = s.key.hashCode() * 0x9E3779B97F4A7C15L + day * 0xBF58476D1CE4E5B9L + salt;
        x ^= x >>> 31;
        return new Random(x);
    }

    static String group(Stock s) {
        return "SH".equals(s.market) || "SZ".equals(s.market) ? "A" : s.market;
    }

    static double vol(Stock s) {
        return s.isIndex == 1 ? 0.011 : "US".equals(s.market) ? 0.018 : 0.021;
    }

    private double limit(Stock s) {
        if (!("SH".equals(s.market) || "SZ".equals(s.market)) || s.isIndex == 1) return 0.5;
        return s.code.startsWith("300") || s.code.startsWith("688") ? 0.2 : 0.1;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private Hist hist(Stock s) {
        LocalDate today = LocalDate.now(zone(s));
        Hist h = hists.get(s.key);
        if (h != null && h.asOf.equals(today)) return h;
        synchronized (s) { // one stock's series is built once; other stocks go on in parallel
            h = hists.get(s.key);
            return h != null && h.asOf.equals(today) ? h : build(s, today);
        }
    }

    private Hist build(Stock s, LocalDate today) {
        Hist h;
        h = new Hist();
        h.asOf = today;
        double x = 0, close = s.base;
        // Prices are generated, not recorded trades. Each trading day from ANCHOR to today seeds a
        // Random from the stock key and that day, so every run and every Market instance rebuilds
        // the same series. The log distance from base shrinks by 0.995 a day plus Gaussian noise,
        // and both open and close are kept within the previous close times one minus or plus
        // limit(s).
        for (LocalDate d = ANCHOR; !d.isAfter(today); d = d.plusDays(1)) {
            if (!tradingDay(s, d)) continue;
            Random r = rnd(s, d.toEpochDay(), 1);
            double lim = limit(s), prev = close;
            x = 0.995 * x + vol(s) * r.nextGaussian();
            close = Math.max(prev * (1 - lim), Math.min(prev * (1 + lim), s.base * Math.exp(x)));
            x = Math.log(close / s.base);
            double open = prev * (1 + 0.3 * vol(s) * r.nextGaussian());
            open = Math.max(prev * (1 - lim), Math.min(prev * (1 + lim), open));
            h.dates.add(d);
            h.oc.add(new double[]{round(open), round(close)});
        }
        for (int i = 0; i < h.dates.size(); i++)
            if (h.dates.get(i).isBefore(today)) h.full.add(dayBar(s, h, i, Integer.MAX_VALUE));
        hists.put(s.key, h);
        return h;
    }

    /** Minute prices and volumes of day i of the history. */
    double[][] path(Stock s, Hist h, int i) {
        int[] mins = minutes(s);
        int n = mins.length;
        double open = h.oc.get(i)[0], close = h.oc.get(i)[1];
        double prev = i > 0 ? h.oc.get(i - 1)[1] : open;
        Random r = rnd(s, h.dates.get(i).toEpochDay(), 2);
        double[] w = new double[n];
        for (int k = 1; k < n; k++) w[k] = w[k - 1] + r.nextGaussian();
        double sigma = close * vol(s) * 0.8 / Math.sqrt(n), lim = limit(s);
        double[] p = new double[n], v = new double[n];
        double ret = Math.abs(close / prev - 1), total;
        // Volume is invented too. An index gets about 2e10, scaled up by the day's absolute
        // return. A stock turns over 0.4% to at most 20% of its float shares. The total is spread
        // over the minutes in a U shape that is heavier at the open and close, and each minute is
        // rounded to 100 with at least 100.
        if (s.isIndex == 1) total = 2e10 * (1 + 5 * ret) * (0.8 + 0.4 * r.nextDouble());
        else total = s.floatShares * 1e8 * Math.min(0.2, 0.004 + 0.5 * ret + 0.006 * r.nextDouble());
        double wsum = 0;
        for (int k = 0; k < n; k++) {
            double bridge = w[k] - w[n - 1] * k / (n - 1.0);
            p[k] = round(Math.max(prev * (1 - lim), Math.min(prev * (1 + lim), open + (close - open) * k / (n - 1.0) + sigma * bridge)));
            double t = (k - n / 2.0) / (n / 2.0);
            v[k] = (1 + 1.5 * t * t) * (0.6 + 0.8 * r.nextDouble());
            wsum += v[k];
        }
        p[0] = open; p[n - 1] = close;
        for (int k = 0; k < n; k++) v[k] = Math.max(100, Math.round(total * v[k] / wsum / 100) * 100);
        return new double[][]{p, v};
    }

    private Bar dayBar(Stock s, Hist h, int i, int upto) {
        double[][] pv = path(s, h, i);
        int[] mins = minutes(s);
        int last = Math.min(upto, pv[0].length - 1);
        Bar b = new Bar();
        b.date = h.dates.get(i); b.idx = i; b.o = pv[0][0]; b.c = pv[0][last]; b.h = b.o; b.l = b.o;
        for (int k = 0; k <= last; k++) {
            b.h = Math.max(b.h, pv[0][k]); b.l = Math.min(b.l, pv[0][k]);
            b.v += pv[1][k]; b.amt += pv[0][k] * pv[1][k];
        }
        b.time = epoch(s, b.date, mins[last]);
        return b;
    }

    /** Index of the last minute traded today, or -1 before the open (or when not trading today). */
    int minuteIndex(Stock s) {
        LocalDate today = LocalDate.now(zone(s));
        if (s.suspended || !tradingDay(s, today)) return -1;
        LocalTime t = LocalTime.now(zone(s));
        int now = t.getHour() * 60 + t.getMinute(), idx = -1;
        int[] mins = minutes(s);
        for (int k = 0; k < mins.length; k++) if (mins[k] <= now) idx = k;
        return idx;
    }

    /** Completed days plus today's bar so far. */
    List<Bar> daily(Stock s) {
        Hist h = hist(s);
        List<Bar> l = new ArrayList<>(h.full);
        int m = minuteIndex(s);
        if (m >= 0 && !h.dates.isEmpty() && h.dates.get(h.dates.size() - 1).equals(h.asOf))
            l.add(dayBar(s, h, h.dates.size() - 1, m));
        return l;
    }

    /** Minute rows of the last `days` trading days: each {date, prices, volumes, count}. */
    List<Object[]> minuteDays(Stock s, int days) {
        Hist h = hist(s);
        List<Bar> d = daily(s);
        int m = minuteIndex(s);
        List<Object[]> out = new ArrayList<>();
        for (int j = Math.max(0, d.size() - days); j < d.size(); j++) {
            Bar b = d.get(j);
            double[][] pv = path(s, h, b.idx);
            int count = b.date.equals(h.asOf) ? m + 1 : pv[0].length;
            out.add(new Object[]{b.date, pv[0], pv[1], count});
        }
        return out;
    }

    // ---- quotes ----
    static final class Quote {
        double last, prev, open, high, low, vol, amt;
        long time;
        Bar bar;
    }

    Quote quote(Stock s) {
        List<Bar> d = daily(s);
        Quote q = new Quote();
        Bar b = d.get(d.size() - 1);
        q.bar = b; q.last = b.c; q.open = b.o; q.high = b.h; q.low = b.l; q.vol = b.v; q.amt = b.amt; q.time = b.time;
        q.prev = d.size() > 1 ? d.get(d.size() - 2).c : b.o;
        return q;
    }

    static String f2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A change as the app's quote header shows it: "+" before a rise (it colours by the sign). */
    static String signed(double v) {
        return (round(v) > 0 ? "+" : "") + f2(round(v));
    }

    static double pct(double a, double b) {
        return b == 0 ? 0 : (a - b) / b * 100;
    }

    // ---- K-lines ----
    List<Bar> kline(Stock s, String type, int range) {
        return kline(s, type, range, false);
    }

    /** traded: as the chart server sends them, days before a rights event at the prices they traded at. */
    List<Bar> kline(Stock s, String type, int range, boolean traded) {
        TreeMap<LocalDate, Double> m = traded ? factors(s) : new TreeMap<>();
        if ("1".equals(type)) return minuteBars(s, Math.max(1, range), m);
        if ("7".equals(type) || "8".equals(type)) type = "2"; // the 1y / 3y pages draw daily closes (cut to their years by the caller)
        if ("9".equals(type)) type = "3"; // the all-history page draws weekly closes (its MA20 is a 20-week average)
        List<Bar> d = daily(s), out = new ArrayList<>();
        List<List<Bar>> parts = new ArrayList<>();
        String last = null;
        for (Bar day : d) {
            Bar b = day.copy();
            b.f = factor(m, b.date);
            b.o = round(b.o / b.f); b.h = round(b.h / b.f); b.l = round(b.l / b.f); b.c = round(b.c / b.f);
            String k = "2".equals(type) ? b.date.toString()
                    : "3".equals(type) ? b.date.with(DayOfWeek.MONDAY).toString()
                    : "4".equals(type) ? b.date.getYear() + "-" + b.date.getMonthValue()
                    : "5".equals(type) ? b.date.getYear() + "Q" + ((b.date.getMonthValue() - 1) / 3) : String.valueOf(b.date.getYear());
            if (k.equals(last)) merge(out.get(out.size() - 1), b);
            else { out.add(b.copy()); parts.add(new ArrayList<>()); }
            parts.get(parts.size() - 1).add(b);
            last = k;
        }
        return rights(out, parts);
    }

    private static void merge(Bar a, Bar b) {
        a.h = Math.max(a.h, b.h); a.l = Math.min(a.l, b.l); a.c = b.c; a.v += b.v; a.amt += b.amt; a.time = b.time; a.date = b.date; a.f = b.f;
    }

    private List<Bar> minuteBars(Stock s, int range, TreeMap<LocalDate, Double> m) {
        List<Bar> out = new ArrayList<>();
        List<List<Bar>> parts = new ArrayList<>();
        int[] mins = minutes(s);
        for (Object[] day : minuteDays(s, 60)) {
            double[] p = (double[]) day[1], v = (double[]) day[2];
            double f = factor(m, (LocalDate) day[0]);
            int group = -1;
            for (int k = 0; k < (Integer) day[3]; k++) {
                int g = Math.max(0, k - 1) / range;
                Bar b = new Bar();
                b.o = b.h = b.l = b.c = round(p[k] / f); b.f = f; b.v = v[k]; b.amt = p[k] * v[k];
                b.date = (LocalDate) day[0]; b.time = epoch(s, b.date, mins[k]);
                if (g == group) merge(out.get(out.size() - 1), b);
                else { out.add(b.copy()); parts.add(new ArrayList<>()); }
                parts.get(parts.size() - 1).add(b);
                group = g;
            }
        }
        return rights(out, parts);
    }

    // ---- rights events: the series is forward-adjusted (it runs on through an ex-date at the ex-rights price) ----
    /** Ex-date -> factor of the days before it (all events from that date on): those days traded at the series divided by it. */
    TreeMap<LocalDate, Double> factors(Stock s) {
        TreeMap<LocalDate, Double> m = new TreeMap<>();
        List<Bar> d = daily(s);
        List<String[]> ev = new ArrayList<>(rights.getOrDefault(s.key, Collections.emptyList()));
        ev.sort((a, b) -> b[1].compareTo(a[1]));
        double f = 1;
        for (String[] e : ev) { // newest first
            LocalDate ex = LocalDate.parse(e[1], YMD);
            int i = 0;
            while (i < d.size() && d.get(i).date.isBefore(ex)) i++;
            if (i == 0 || i == d.size()) continue; // before the series or not yet come
            double ref = d.get(i - 1).c / f; // the day before's ex-rights reference price, as traded after the newer events
            f *= ref / (ref * (1 + Double.parseDouble(e[3])) + Double.parseDouble(e[2]));
            m.put(d.get(i).date, f);
        }
        return m;
    }

    static double factor(TreeMap<LocalDate, Double> m, LocalDate day) {
        Map.Entry<LocalDate, Double> e = m.higherEntry(day);
        return e == null ? 1 : e.getValue();
    }

    /**
     * A bar holding an ex-date gets adj_factor = the factor of the bars before it, and rows [open, close, high, low, factor]
     * split at each ex-date in it, oldest first, a row that starts at one carrying the factor of the rows before it (else 1):
     * KChartEntryBuilder walks bars and rows newest first, multiplying by the factor last met.
     */
    private static List<Bar> rights(List<Bar> out, List<List<Bar>> parts) {
        double prev = parts.isEmpty() ? 1 : parts.get(0).get(0).f;
        for (int i = 0; i < out.size(); i++) {
            double start = prev;
            List<double[]> rows = new ArrayList<>();
            for (Bar u : parts.get(i)) {
                if (rows.isEmpty() || u.f != prev) rows.add(new double[]{u.o, u.c, u.h, u.l, u.f != prev ? prev : 1});
                else {
                    double[] r = rows.get(rows.size() - 1);
                    r[1] = u.c; r[2] = Math.max(r[2], u.h); r[3] = Math.min(r[3], u.l);
                }
                prev = u.f;
            }
            if (prev != start) { out.get(i).adj = start; out.get(i).rights = rows; }
        }
        return out;
    }

    // ---- candle-pattern signals ----
    List<Signal> signals(Stock s) {
        String ck = s.key + "|" + LocalDate.now(zone(s)) + "|" + (minuteIndex(s) == minutes(s).length - 1); // new day or session end
        synchronized (signalCache) {
            if (signalCache.size() > 4 * stocks.size()) signalCache.clear();
            List<Signal> l = signalCache.get(ck);
            if (l != null) return l;
        }
        List<Signal> out = new ArrayList<>();
        LocalDate now = LocalDate.now(zone(s));
        for (int kType = 1; kType <= 3; kType++) {
            List<Bar> bars = kline(s, String.valueOf(kType + 1), 0);
            Bar lastBar = bars.isEmpty() ? null : bars.get(bars.size() - 1);
            if (lastBar != null && (kType > 1 || lastBar.date.equals(now)) && !(kType == 1 && minuteIndex(s) == minutes(s).length - 1))
                bars = bars.subList(0, bars.size() - 1); // only completed bars
            long span = kType == 1 ? 7 * 86400L : kType == 2 ? 28 * 86400L : 92 * 86400L;
            int recent = kType == 1 ? 60 : kType == 2 ? 26 : 12;
            for (String[] lib : libraries) {
                int libId = Integer.parseInt(lib[0]);
                List<Integer> hits = new ArrayList<>();
                int len = Integer.parseInt(lib[2]);
                for (int i = 8; i < bars.size(); i++) // a pattern does not overlap its previous occurrence
                    if (match(libId, bars, i) && (hits.isEmpty() || i - hits.get(hits.size() - 1) >= len)) hits.add(i);
                int total = 0, correct = 0;
                double moves = 0;
                for (int i : hits) {
                    if (i + 5 >= bars.size()) continue;
                    double mv = bars.get(i + 5).c / bars.get(i).c - 1;
                    total++; moves += Math.abs(mv);
                    int att = Integer.parseInt(lib[3]);
                    if (att == 2 ? mv > 0 : att == 3 ? mv < 0 : Math.abs(mv) < 0.02) correct++;
                }
                long years = Math.max(1, (bars.isEmpty() ? 0 : bars.get(bars.size() - 1).date.toEpochDay() - bars.get(0).date.toEpochDay()) / 365);
                Map<String, Object> pd = ReplacementServer.map("years", years, "total", total, "correct", correct,
                        "range", total == 0 ? 0f : (float) Math.round(moves / total * 10000) / 100f);
                String mk = group(s);
                for (int i : hits) {
                    if (i < bars.size() - recent) continue;
                    Signal g = new Signal();
                    g.stock = s; g.kType = kType; g.lib = lib; g.time = bars.get(i).time; g.close = bars.get(i).c;
                    g.id = s.id * 1000000L + kType * 100000L + (bars.get(i).date.toEpochDay() % 10000) * 10 + libId;
                    g.expiry = g.time + span; g.candles = Integer.parseInt(lib[2]);
                    g.attitude = Integer.parseInt(lib[3]); g.trend = Integer.parseInt(lib[4]);
                    g.probability = ReplacementServer.map(mk, pd);
                    out.add(g);
                }
            }
        }
        out.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id));
        synchronized (signalCache) { signalCache.put(ck, out); }
        return out;
    }

    private static boolean match(int lib, List<Bar> b, int i) {
        Bar c = b.get(i), p = b.get(i - 1), q = b.get(i - 2);
        double avg = 0;
        for (int k = i - 8; k < i; k++) avg += Math.abs(b.get(k).c - b.get(k).o);
        avg /= 8;
        double body = Math.abs(c.c - c.o), upper = c.h - Math.max(c.o, c.c), lower = Math.min(c.o, c.c) - c.l;
        int n = lib == 1 || lib == 2 || lib == 7 || lib == 8 ? 3 : lib == 3 || lib == 4 ? 2 : 1;
        double before = b.get(i - n + 1 - 5 < 0 ? 0 : i - n + 1 - 5).c, start = b.get(i - n + 1).o;
        boolean down = start < before * 0.97, up = start > before * 1.03;
        switch (lib) {
            case 1: return down && q.c < q.o && q.o - q.c > avg && Math.abs(p.c - p.o) < 0.3 * (q.o - q.c) && c.c > c.o && c.c > (q.o + q.c) / 2;
            case 2: return up && q.c > q.o && q.c - q.o > avg && Math.abs(p.c - p.o) < 0.3 * (q.c - q.o) && c.c < c.o && c.c < (q.o + q.c) / 2;
            case 3: return down && p.c < p.o && c.c > c.o && c.o <= p.c && c.c >= p.o && body > avg;
            case 4: return up && p.c > p.o && c.c < c.o && c.o >= p.c && c.c <= p.o && body > avg;
            case 5: return down && body > 0 && lower >= 2 * body && upper <= 0.5 * body;
            case 6: return up && body > 0 && upper >= 2 * body && lower <= 0.5 * body;
            case 7: return q.c > q.o && p.c > p.o && c.c > c.o && p.c > q.c && c.c > p.c && p.o > q.o && c.o > p.o && body > avg && b.get(i - 3).c < q.c;
            case 8: return q.c < q.o && p.c < p.o && c.c < c.o && p.c < q.c && c.c < p.c && p.o < q.o && c.o < p.o && body > avg && b.get(i - 3).c > q.c;
            case 9: return c.h > c.l && body <= 0.05 * (c.h - c.l) && (c.h - c.l) > 1.5 * avg;
            default: return false;
        }
    }

    List<Signal> allSignals() {
        List<Signal> l = new ArrayList<>();
        for (Stock s : stocks) if (s.isTuiShi == 0) l.addAll(signals(s));
        l.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id));
        return l;
    }

    Signal signal(long id) {
        Stock s = byId.get(id / 1000000L);
        if (s != null) for (Signal g : signals(s)) if (g.id == id) return g;
        return null;
    }

    // ---- chart-server data ----
    Map<String, Object> detail(Stock s) {
        Quote q = quote(s);
        List<Bar> d = daily(s);
        double hi52 = 0, lo52 = Double.MAX_VALUE, avg5 = 0;
        for (int i = Math.max(0, d.size() - 250); i < d.size(); i++) { hi52 = Math.max(hi52, d.get(i).h); lo52 = Math.min(lo52, d.get(i).l); }
        int n5 = 0;
        for (int i = Math.max(0, d.size() - 6); i < d.size() - 1; i++) { avg5 += d.get(i).v; n5++; }
        avg5 = n5 == 0 ? q.vol : avg5 / n5;
        int elapsed = q.bar.date.equals(LocalDate.now(zone(s))) && minuteIndex(s) >= 0 ? minuteIndex(s) + 1 : minutes(s).length;
        double[][] book = book(s);
        double bv = 0, sv = 0;
        for (int i = 0; i < 5; i++) { bv += book[1][i]; sv += book[3][i]; }
        int up = 0, down = 0, flat = 0;
        for (Stock o : constituents(s)) {
            Quote oq = quote(o);
            if (oq.last > oq.prev) up++; else if (oq.last < oq.prev) down++; else flat++;
        }
        ZonedDateTime t = Instant.ofEpochSecond(q.time).atZone(zone(s));
        double total = s.shares * 1e8 * q.last, circ = s.floatShares * 1e8 * q.last;
        return ReplacementServer.map("name", s.name, "code", s.code, "date", t.format(YMD),
                "time", t.format(DateTimeFormatter.ofPattern("HH:mm:ss")), "close", f2(q.last), "ratio", signed(pct(q.last, q.prev)) + "%",
                "open", f2(q.open), "fluctuation", signed(q.last - q.prev), "pre_close", f2(q.prev), "high", f2(q.high), "low", f2(q.low),
                "vol", String.valueOf((long) q.vol), "status", status(s), "value", f2(q.amt),
                "turnover_rate", s.floatShares > 0 ? f2(q.vol / (s.floatShares * 1e8) * 100) : "--",
                "earning_per_share", s.isIndex == 1 ? "--" : f2(s.eps),
                "price_to_book_ratio", s.bvps > 0 ? f2(q.last / s.bvps) : "--",
                "circulation_market_value", s.isIndex == 1 ? "--" : f2(circ), "total_value", s.isIndex == 1 ? "--" : f2(total),
                "market_size", s.isIndex == 1 ? "--" : s.eps > 0 ? f2(q.last / s.eps) : "--",
                "committee", f2(bv + sv == 0 ? 0 : (bv - sv) / (bv + sv) * 100),
                "proportion", f2(q.vol / elapsed / (avg5 / minutes(s).length)),
                "up", s.isIndex == 1 ? String.valueOf(up) : "--", "down", s.isIndex == 1 ? String.valueOf(down) : "--",
                "flat", s.isIndex == 1 ? String.valueOf(flat) : "--", "high52", f2(hi52), "low52", f2(lo52),
                "amplitude", f2(q.prev == 0 ? 0 : (q.high - q.low) / q.prev * 100), "foxxcode", s.code + "." + s.prefix);
    }

    String status(Stock s) {
        return s.isTuiShi == 1 ? "退市" : s.suspended ? "停牌" : "交易中";
    }

    List<Stock> constituents(Stock idx) {
        List<Stock> l = new ArrayList<>();
        if (idx.isIndex != 1) return l;
        for (Stock o : stocks) {
            if (o.isIndex == 1) continue;
            // Membership is a rule over the loaded stocks, not a published constituent list.
            // SH000300 takes every SH and SZ stock, SZ399006 takes every code starting with 300,
            // and any other index takes every stock of its own market.
            boolean in = "SH000300".equals(idx.key) ? "SH".equals(o.market) || "SZ".equals(o.market)
                    : "SZ399006".equals(idx.key) ? o.code.startsWith("300") : o.market.equals(idx.market);
            if (in) l.add(o);
        }
        return l;
    }

    static double tick(Stock s, double price) {
        if (!"HK".equals(s.market)) return 0.01;
        return price < 10 ? 0.01 : price < 20 ? 0.02 : price < 100 ? 0.05 : price < 200 ? 0.1 : price < 500 ? 0.2 : 0.5;
    }

    /** Five levels: buy prices, buy volumes, sell prices (sell1..sell5), sell volumes. */
    double[][] book(Stock s) {
        Quote q = quote(s);
        // The book is not a real order queue. It has five levels at tick steps below and above the
        // last price. Its volumes come from a Random seeded by the quote's minute, so the book
        // stays the same within one minute and changes with the next.
        Random r = rnd(s, q.time / 60, 3);
        double t = tick(s, q.last), per = Math.max(100, q.vol / minutes(s).length / 5);
        double[][] b = new double[4][5];
        for (int i = 0; i < 5; i++) {
            double bid = Math.floor(q.last / t + 1e-6) * t;
            b[0][i] = round(bid - t * i); b[2][i] = round(bid + t * (i + 1));
            b[1][i] = Math.round(per * (0.3 + 1.4 * r.nextDouble()) / 100) * 100;
            b[3][i] = Math.round(per * (0.3 + 1.4 * r.nextDouble()) / 100) * 100;
        }
        return b;
    }

    Map<String, Object> fund(Stock s) {
        List<Object[]> days = minuteDays(s, 1);
        double[] in = new double[3], out = new double[3];
        if (!days.isEmpty()) {
            Object[] d = days.get(0);
            double[] p = (double[]) d[1], v = (double[]) d[2];
            double avg = 0;
            for (int k = 0; k < (Integer) d[3]; k++) avg += v[k] / (Integer) d[3];
            for (int k = 1; k < (Integer) d[3]; k++) {
                // Money flow is estimated, not taken from order sizes. Each minute's amount, in
                // units of 10,000, counts as inflow when its price is not below the previous
                // minute's and as outflow otherwise. It is then split into big, middle and small
                // shares, which shift towards big as the minute's volume rises above the day's
                // average.
                double amt = p[k] * v[k] / 1e4, ratio = Math.max(0.3, Math.min(3, v[k] / avg)); // large minutes carry big orders
                double big = 0.2 * ratio + 0.1, small = Math.max(0.1, 0.5 - 0.2 * ratio);
                double[] share = {big, 1 - big - small, small}, side = p[k] >= p[k - 1] ? in : out;
                for (int j = 0; j < 3; j++) side[j] += amt * share[j];
            }
        }
        double tot = in[0] + in[1] + in[2] + out[0] + out[1] + out[2];
        String[] n = {"big", "middle", "small"};
        Map<String, Object> m = new LinkedHashMap<>();
        for (int j = 0; j < 3; j++) {
            m.put(n[j] + "_order_outflow", f2(out[j])); m.put(n[j] + "_order_inflow", f2(in[j]));
            m.put(n[j] + "_order_outflow_percentage", tot == 0 ? 0f : (float) (out[j] / tot * 100));
            m.put(n[j] + "_order_inflow_percentage", tot == 0 ? 0f : (float) (in[j] / tot * 100));
        }
        return m;
    }

    List<Object> company(Stock s, String type) {
        Quote q = quote(s);
        String listed = s.listed.length() == 8 ? s.listed.substring(0, 4) + "-" + s.listed.substring(4, 6) + "-" + s.listed.substring(6) : "--";
        if ("finance".equals(type)) {
            String period = lastReport(s);
            return Collections.singletonList(ReplacementServer.map("title", "主要指标", "subtitle", "报告期 " + period, "type", 3,
                    "head", Arrays.asList("指标", "数值", "报告期"), "data", Arrays.asList(
                            Arrays.asList("每股收益", f2(s.eps) + "元", period), Arrays.asList("每股净资产", f2(s.bvps) + "元", period),
                            Arrays.asList("净资产收益率", s.bvps > 0 ? f2(s.eps / s.bvps * 100) + "%" : "--", period),
                            Arrays.asList("市盈率", s.eps > 0 ? f2(q.last / s.eps) : "--", period),
                            Arrays.asList("市净率", s.bvps > 0 ? f2(q.last / s.bvps) : "--", period),
                            Arrays.asList("总市值", f2(s.shares * q.last) + "亿", period))));
        }
        if ("partner".equals(type)) {
            List<Stock> peers = new ArrayList<>();
            for (Stock o : stocks) if (o.isIndex == 0 && o.industry.equals(s.industry) && group(o).equals(group(s))) peers.add(o);
            peers.sort((a, b) -> Double.compare(b.shares * quote(b).last, a.shares * quote(a).last));
            List<Object> rows = new ArrayList<>();
            for (Stock o : peers) rows.add(Arrays.asList(o.name + "(" + o.code + ")", f2(o.shares * quote(o).last) + "亿"));
            return Collections.singletonList(ReplacementServer.map("title", "同行业公司", "subtitle", s.industry, "type", 4,
                    "head", Arrays.asList("公司", "总市值"), "data", rows));
        }
        List<Stock> cons = constituents(s);
        String intro = s.isIndex == 1 ? s.name + "由本市场" + cons.size() + "只样本证券组成，最新点位" + f2(q.last) + "。"
                : s.name + "于" + listed + "上市，属于" + s.industry + "行业，总股本" + f2(s.shares) + "亿股，其中流通股"
                + f2(s.floatShares) + "亿股。最近报告期每股收益" + f2(s.eps) + "元，每股净资产" + f2(s.bvps) + "元，按最新价"
                + f2(q.last) + "计算，总市值约" + f2(s.shares * q.last) + "亿。";
        return Collections.singletonList(ReplacementServer.map("title", "公司简介", "subtitle", "", "type", 1, "head", new ArrayList<>(),
                "data", Arrays.asList(Arrays.asList("证券名称", s.name), Arrays.asList("证券代码", s.code + "." + s.prefix),
                        Arrays.asList("所属行业", s.isIndex == 1 ? "指数" : s.industry), Arrays.asList("上市日期", listed),
                        Arrays.asList("简介", intro))));
    }

    /** Reports: quarter ends whose publication date (end + 25 days, year end + 90) has passed, newest first. */
    List<LocalDate[]> reports(Stock s) {
        List<LocalDate[]> l = new ArrayList<>();
        LocalDate today = LocalDate.now(zone(s));
        LocalDate end = LocalDate.of(today.getYear(), 12, 31);
        LocalDate listed = s.listed.length() == 8 ? LocalDate.parse(s.listed, YMD) : today;
        for (int i = 0; i < 12 && s.isIndex == 0; i++, end = end.minusMonths(3).withDayOfMonth(1).plusMonths(1).minusDays(1)) {
            // Report dates are computed, not filed. Each of the 12 quarter ends counted back from
            // this December counts once its assumed publication date has passed: 25 days after the
            // quarter end, or 90 after a December end. The quarter end must also fall after the
            // listing date, and indices get no reports.
            LocalDate pub = end.plusDays(end.getMonthValue() == 12 ? 90 : 25);
            if (!pub.isAfter(today) && end.isAfter(listed)) l.add(new LocalDate[]{end, pub});
        }
        return l;
    }

    String lastReport(Stock s) {
        List<LocalDate[]> r = reports(s);
        return r.isEmpty() ? "--" : r.get(0)[0].toString();
    }

    static String reportName(LocalDate end) {
        int m = end.getMonthValue();
        return end.getYear() + "年" + (m == 3 ? "第一季度报告" : m == 6 ? "半年度报告" : m == 9 ? "第三季度报告" : "年度报告");
    }
}
