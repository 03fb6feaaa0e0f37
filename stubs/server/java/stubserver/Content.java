/*
 * Replacement server, content side: it stands in for the app's news and web servers, which can't be
 * had here. News come from data/news.tsv (dated back from the server's start) plus market-move news and
 * report announcements computed from the price series; it renders the pages the app's browsers open,
 * the announcement PDFs and small generated images.
 */
package stubserver;

import stubserver.Market.Bar;
import stubserver.Market.Stock;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Content {
    static final class Item {
        long id, time;
        String title, source, body, category = "1:要闻", picture;
        int attitude;
        List<Stock> stocks = new ArrayList<>();
        LocalDate period;
    }

    private final Market market;
    private final List<Item> editorial = new ArrayList<>();
    private List<Item> all;
    private String allDay = "";

    Content(Market market, File newsFile, long start) throws Exception {
        this.market = market;
        int n = 0;
        // News here are read from a local tab-separated file instead of a news service. Lines
        // starting with # or with fewer than six fields are skipped. Ids run 1, 2, 3 in file
        // order. Each time is made up as the start rounded down to the minute, less 47 minutes for
        // each earlier line, so the first line is the newest.
        for (String line : Files.readAllLines(newsFile.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 6) continue;
            Item it = new Item();
            it.id = ++n; it.time = start / 60 * 60 - (n - 1) * 47 * 60L; it.category = f[0]; it.source = f[1];
            it.attitude = Integer.parseInt(f[2]); it.title = f[4]; it.body = f[5]; it.picture = "/static/img/news_" + n + ".png";
            for (String k : f[3].split(",")) if (market.byKey.containsKey(k)) it.stocks.add(market.byKey.get(k));
            editorial.add(it);
        }
    }

    /** All news, newest first: editorial ones and market moves of the last 20 completed days. */
    synchronized List<Item> news() {
        StringBuilder key = new StringBuilder(LocalDate.now(ZoneId.of("Asia/Shanghai")).toString());
        for (String k : new String[]{"SH000001", "HIHSI", "IXDJIA"}) // recomputed when a market's session ends
            if (market.byKey.containsKey(k)) key.append(closed(market.byKey.get(k)));
        String day = key.toString();
        if (day.equals(allDay)) return all;
        List<Item> l = new ArrayList<>(editorial);
        for (Stock s : market.stocks) {
            if (s.isIndex == 1) continue;
            List<Bar> d = market.daily(s);
            LocalDate today = LocalDate.now(Market.zone(s));
            // These items are not published news but are derived from the generated price series.
            // Any of the last 21 bars whose close is 4% or more from the previous close becomes
            // one, except today's bar while its session is still open.
            for (int i = Math.max(1, d.size() - 21); i < d.size(); i++) {
                Bar b = d.get(i), p = d.get(i - 1);
                double ret = Market.pct(b.c, p.c);
                if (b.date.equals(today) && !closed(s) || Math.abs(ret) < 4) continue;
                Item it = new Item();
                it.id = 1000000L + s.id * 10000 + b.date.toEpochDay() % 10000; it.time = b.time + 600; it.category = "2:个股异动";
                it.source = "行情中心"; it.attitude = ret > 0 ? 2 : 3; it.stocks.add(s);
                it.title = s.name + (ret > 0 ? "大涨" : "大跌") + Market.f2(Math.abs(ret)) + "%，收报" + Market.f2(b.c);
                it.body = s.name + "(" + s.code + ")" + b.date + "收报" + Market.f2(b.c) + "，较前一交易日" + (ret > 0 ? "上涨" : "下跌")
                        + Market.f2(Math.abs(ret)) + "%，开盘" + Market.f2(b.o) + "，最高" + Market.f2(b.h) + "，最低" + Market.f2(b.l)
                        + "，成交量" + Market.f2(b.v / 1e4) + "万股，成交额" + Market.f2(b.amt / 1e8) + "亿元，振幅"
                        + Market.f2((b.h - b.l) / p.c * 100) + "%。";
                l.add(it);
            }
        }
        l.sort(ORDER);
        all = l;
        allDay = day;
        return l;
    }

    private boolean closed(Stock s) {
        return market.minuteIndex(s) == Market.minutes(s).length - 1;
    }

    static final Comparator<Item> ORDER = (a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.id, a.id);

    List<Item> announcements(Stock s) {
        List<Item> l = new ArrayList<>();
        int k = 0;
        String src = "SH".equals(s.market) ? "上海证券交易所" : "SZ".equals(s.market) ? "深圳证券交易所" : "HK".equals(s.market) ? "香港交易所" : "SEC";
        for (LocalDate[] r : market.reports(s)) {
            Item it = new Item();
            it.id = 2000000L + s.id * 100 + k++; it.time = Market.epoch(s, r[1], 17 * 60); it.source = src; it.period = r[0];
            it.title = s.name + "：" + Market.reportName(r[0]); it.attitude = 0; it.category = "3:公告"; it.stocks.add(s);
            it.body = s.name + "披露" + Market.reportName(r[0]) + "，报告期末为" + r[0] + "。报告期每股收益" + Market.f2(s.eps)
                    + "元，每股净资产" + Market.f2(s.bvps) + "元，总股本" + Market.f2(s.shares) + "亿股。";
            l.add(it);
        }
        return l;
    }

    Item find(long id) {
        if (id >= 2000000L) {
            Stock s = market.byId.get((id - 2000000L) / 100);
            if (s != null) for (Item it : announcements(s)) if (it.id == id) return it;
            return null;
        }
        for (Item it : news()) if (it.id == id) return it;
        return null;
    }

    /** Items after the cursor "time_id" (absent or empty = from the top); returns the page and the next cursor. */
    static <T> Object[] page(List<T> items, String extra, int size, java.util.function.Function<T, long[]> key) {
        long[] c = null;
        if (extra != null && extra.contains("_")) {
            String[] p = extra.split("_");
            c = new long[]{Long.parseLong(p[0]), Long.parseLong(p[1])};
        } else if ("-1".equals(extra)) return new Object[]{new ArrayList<T>(), "-1"};
        List<T> out = new ArrayList<>();
        boolean more = false;
        for (T it : items) {
            long[] k = key.apply(it);
            if (c != null && (k[0] > c[0] || k[0] == c[0] && k[1] >= c[1])) continue;
            if (out.size() == size) { more = true; break; }
            out.add(it);
        }
        String next = more ? key.apply(out.get(out.size() - 1))[0] + "_" + key.apply(out.get(out.size() - 1))[1] : "-1";
        return new Object[]{out, next};
    }

    // ---- pages ----
    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    String newsPage(Item it) {
        String t = Instant.ofEpochSecond(it.time).atZone(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        StringBuilder b = new StringBuilder("<h1>").append(esc(it.title)).append("</h1><p class=\"source\">")
                .append(esc(it.source)).append(" ").append(t).append("</p>");
        if (it.picture != null) b.append("<p><img src=\"").append(it.picture).append("\" width=\"100%\"></p>");
        b.append("<div class=\"content\"><p>").append(esc(it.body)).append("</p>");
        for (Stock s : it.stocks) {
            Market.Quote q = market.quote(s);
            b.append("<p>").append(esc(s.name)).append("最新价").append(Market.f2(q.last)).append("，涨跌幅")
                    .append(Market.f2(Market.pct(q.last, q.prev))).append("%。</p>");
        }
        if (it.period != null) b.append("<p><a href=\"/files/pdf/").append(it.id).append(".pdf\">查看公告原文</a></p>");
        return html(it.title, b.append("</div>").toString());
    }

    String baikePage(String[] lib, List<Market.Signal> all) {
        int n = 0, open = 0;
        StringBuilder rows = new StringBuilder();
        for (Market.Signal g : all) {
            if (g.lib != lib) continue;
            n++;
            if (g.expiry * 1000 >= System.currentTimeMillis()) open++;
            if (n <= 10) rows.append("<li>").append(esc(g.stock.name)).append(" ")
                    .append(Instant.ofEpochSecond(g.time).atZone(Market.zone(g.stock)).toLocalDate()).append(" 收盘").append(Market.f2(g.close)).append("</li>");
        }
        String att = "2".equals(lib[3]) ? "看涨" : "3".equals(lib[3]) ? "看跌" : "中性";
        return html(lib[1], "<h2>" + esc(lib[1]) + "</h2><p>形态K线数：" + lib[2] + "，倾向：" + att + "</p><p>" + esc(lib[5])
                + "</p><p>近期共出现" + n + "次，其中" + open + "次仍在有效期内。</p><ul>" + rows + "</ul>");
    }

    static String feedbackPage(String uid, int count) {
        return html("意见反馈", "<h2>意见反馈</h2><p>已收到反馈" + count + "条。</p><form method=\"post\" enctype=\"multipart/form-data\">"
                + "<input type=\"hidden\" name=\"uid\" value=\"" + esc(uid) + "\"><textarea name=\"content\" rows=\"6\"></textarea>"
                + "<input type=\"file\" name=\"image\" accept=\"image/*\"><button type=\"submit\">提交</button></form>");
    }

    // ---- files ----
    static byte[] png(String name) throws Exception {
        boolean wide = name.startsWith("news") || name.startsWith("banner");
        // Pictures are not real images. Each is a flat colour with an oval, both taken from the
        // name's hash code: 160 by 90 for news and banner names, and 64 by 64 otherwise.
        BufferedImage img = new BufferedImage(wide ? 160 : 64, wide ? 90 : 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode();
        g.setColor(new Color(h & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(~h & 0x7f7f7f | 0x808080));
        g.fillOval(img.getWidth() / 4, img.getHeight() / 4, img.getWidth() / 2, img.getHeight() / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF with the announcement's figures (ASCII text, built with a correct xref). */
    static byte[] pdf(Item it, Stock s) {
        // Unlike a filed announcement, the document holds only two Helvetica lines built from the
        // stock's figures.
        String text = "BT /F1 14 Tf 50 780 Td (" + s.prefix + s.code + " report for period ending " + it.period + ") Tj 0 -24 Td ("
                + "EPS " + Market.f2(s.eps) + "  BVPS " + Market.f2(s.bvps) + "  shares " + Market.f2(s.shares) + "e8) Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            off[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
