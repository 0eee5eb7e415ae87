/*
 * Stand-in (test side) for the two HTTP services WoFilm talks to, which cannot be had here:
 *   - the film service  (http://film.service.example/API/ApiDoing.aspx, NetDataInterfaceImpl and tokenLogin), and
 *   - the user service  (http://user.service.example:7040/... and http://203.0.113.44:7040/..., UserApi and tasks).
 * One small JDK HTTP server. It speaks the app's wire format: a form POST "zip=true&param=" + URL-encoded {"head":{tradeId..},"body":{..}},
 * reply base64(gzip({"head":{tradeId,timestamp,errCode,errMsg},"body":{..}})). Seeded from standin-data.json; users,
 * verify codes, sessions, seat locks, orders and vouchers live in memory. The app reaches it through the JVM proxy
 * properties (http.proxyHost/http.proxyPort, set by start()), so every URL in the code stays as written; the service is
 * chosen by the request's host. GET answers a solid-colour PNG for images (one colour an item, of the size its screen
 * shows), a cinema's own booking page for the webUrl of a show
 * it books on the web (seats, order, then a moponfilm://action=pay link into the app), and a plain page for anything else.
 *
 * Test API: StandInServer.start() (idempotent; returns the running instance), port(), verifyCodeFor(phone), passwordSentTo(phone).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public final class StandInServer {
    private static StandInServer instance;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String IMG = "http://img.film.service.example/";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    private final HttpServer http;
    private final Map<String, Object> data;
    private final Random random = new Random();
    private final List<Map<String, Object>> shows = new ArrayList<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>(); // by mobile
    private final Map<String, String> codes = new HashMap<>(); // mobile -> last verify code sent
    private String lastCode = "";
    private final Map<String, String> passwordsSent = new HashMap<>(); // mobile -> new password sent by resetUserPwd
    private final Map<String, Set<String>> locks = new HashMap<>(); // showNo -> "sectionNo|rowNo|colNo"
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> vouchers = new ArrayList<>();
    private final Set<Integer> filmSessions = new HashSet<>();
    private final Map<Integer, String> tokens = new HashMap<>();
    private final List<Map<String, Object>> reviews = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, String> answers = new HashMap<>(); // userId|qid -> answer
    private int nextUserId = 10001;
    private int sequence = 1;

    /** Starts the stand-in once (per class loader) and points the JVM's HTTP proxy at it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The new password last "sent by SMS" to this phone by resetUserPwd, or null. */
    public synchronized String passwordSentTo(String phone) {
        return passwordsSent.get(phone);
    }

    /** The bank's notice that an order is paid (a test's own call): the order turns into vouchers. */
    public synchronized void payOrder(String orderNo) {
        Map<String, Object> order = findIn(orders, "orderNo", orderNo);
        order.put("status", 3);
        addVouchers(order);
    }

    /** A cinema's report that a voucher was used (a test's own call); the next sync brings it. */
    public synchronized void useVoucher(String voucherNo) {
        Map<String, Object> v = findIn(vouchers, "voucherNo", voucherNo);
        v.put("status", 2);
        v.put("_seq", sequence++);
    }

    /** The verify code last "sent by SMS" to this phone, or null. */
    public synchronized String verifyCodeFor(String phone) {
        return codes.get(phone);
    }

    @SuppressWarnings("unchecked")
    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("standin-data.json")) {
            data = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        LocalDate today = LocalDate.now();
        for (Object d : list(data, "showDays")) {
            LocalDate day = today.plusDays(((Number) d).longValue());
            for (Map<String, Object> t : maps(data, "shows")) {
                Map<String, Object> cinema = find("cinemas", "cinemaNo", str(t, "cinemaNo"));
                Map<String, Object> hall = findIn(maps(cinema, "halls"), "hallNo", str(t, "hallNo"));
                Map<String, Object> film = find("films", "filmNo", str(t, "filmNo"));
                for (Object time : list(t, "times")) {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("showNo", str(t, "cinemaNo") + str(t, "hallNo") + day.format(DateTimeFormatter.BASIC_ISO_DATE)
                            + ((String) time).replace(":", ""));
                    s.put("date", day.format(DAY));
                    s.put("time", time);
                    s.put("showType", t.get("showType"));
                    s.put("hallNo", hall.get("hallNo"));
                    s.put("hallName", hall.get("hallName"));
                    s.put("isCanSell", LocalDateTime.parse(day.format(DAY) + "T" + time).isAfter(LocalDateTime.now()));
                    s.put("isExtra", t.containsKey("webUrl")); // the cinema books this show on its own web page
                    if (t.containsKey("webUrl")) s.put("webUrl", t.get("webUrl") + "?showNo=" + s.get("showNo"));
                    s.put("price", num(t, "price"));
                    s.put("firmPrice", num(t, "firmPrice"));
                    s.put("standard", num(t, "standard"));
                    s.put("lang", film.get("lang"));
                    s.put("duration", String.valueOf(film.get("duration")));
                    s.put("_cinemaNo", str(t, "cinemaNo"));
                    s.put("_filmNo", str(t, "filmNo"));
                    shows.add(s);
                }
            }
        }
        for (Map<String, Object> u : maps(data, "users")) {
            addUser(str(u, "mobile"), str(u, "password")).putAll(u);
        }
        for (Map<String, Object> r : maps(data, "reviews")) {
            addReview(str(r, "id"), str(r, "username"), str(r, "title"), str(r, "content"), num(r, "score"));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(http::start); // the dispatcher inherits daemon: a run's JVM can still end
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------------------------------------------------------------ transport

    private static final class Reply {
        String errCode = "0";
        String errMsg = "成功";
        Map<String, Object> body;
        String cookie;

        Reply fail(String code, String msg) {
            errCode = code;
            errMsg = msg;
            body = null;
            return this;
        }
    }

    /** A picture for an image URL: one solid colour an item (a film's thumbnail and poster alike), sized for its screen. */
    private static byte[] picture(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int w = 160, h = 120; // cinema, terminal and activity pictures
        if (name.contains("_poster")) { w = 150; h = 210; }
        else if (name.contains("_thumb")) { w = 100; h = 140; }
        else if (name.contains("_still")) { w = 160; h = 100; }
        else if (path.contains("/ads/")) { w = 320; h = 480; }
        else if (path.contains("/barcode/")) { w = 120; h = 120; }
        int mix = name.replaceAll("_(poster|thumb)|\\.\\w+$", "").hashCode() * 0x9E3779B9;
        int rgb = Color.HSBtoRGB((mix >>> 8) / (float) (1 << 24), 0.5f, 0.42f); // dark: some screens lay text on it
        BufferedImage picture = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) picture.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestURI().getHost();
            if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            if (!"POST".equals(ex.getRequestMethod())) {
                String path = ex.getRequestURI().getPath().toLowerCase();
                boolean image = path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif");
                if (path.endsWith("-cut.png")) { // a picture whose connection drops mid-download
                    ex.sendResponseHeaders(200, 0);
                    ex.getResponseBody().write(PNG, 0, PNG.length / 2);
                    ex.getResponseBody().flush();
                    throw new IOException("connection dropped"); // the server closes it, body unfinished
                }
                String page = image ? null : booking(ex.getRequestURI());
                send(ex, image ? picture(path) : (page != null ? page : "<html><body>沃电影</body></html>").getBytes(StandardCharsets.UTF_8),
                        image ? "image/png" : "text/html; charset=utf-8", null);
                return;
            }
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int p = raw.indexOf("param=");
            String text = URLDecoder.decode(p >= 0 ? raw.substring(p + 6).split("&")[0] : raw, StandardCharsets.UTF_8);
            Map<String, Object> request = (Map<String, Object>) Json.parse(text);
            String tradeId = str((Map<String, Object>) request.get("head"), "tradeId");
            Map<String, Object> body = (Map<String, Object>) request.get("body");
            boolean userService = host.startsWith("user.") || host.equals("203.0.113.44");
            Reply r = new Reply();
            synchronized (this) {
                if (userService) userTrade(tradeId, body, r);
                else filmTrade(tradeId, body, r);
            }
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("tradeId", tradeId);
            head.put("timestamp", LocalDateTime.now().format(STAMP));
            head.put("errCode", r.errCode);
            head.put("errMsg", r.errMsg);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("head", head);
            if (r.body != null) reply.put("body", r.body);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
            send(ex, Base64.getEncoder().encode(zipped.toByteArray()), "text/plain", r.cookie);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] bytes, String type, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().set("Set-Cookie", cookie + "; path=/");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ film service

    private void filmTrade(String tradeId, Map<String, Object> b, Reply r) {
        Map<String, Object> o = new LinkedHashMap<>();
        r.body = o;
        switch (tradeId) {
            case "getAreaList": {
                List<Object> areas = new ArrayList<>(); // provinces and their cities; districts only group cinemas
                for (Map<String, Object> area : maps(data, "areas")) if (num(area, "areaLevel") < 3) areas.add(area);
                o.put("areas", areas);
                return;
            }
            case "getHotFilms":
            case "getComingFilms": {
                boolean hot = tradeId.equals("getHotFilms");
                String area = str(b, "areaNo"), cinemaNo = str(b, "cinemaNo");
                List<Object> films = new ArrayList<>();
                for (Map<String, Object> f : maps(data, "films")) {
                    int days = (int) num(f, "firstDateDays");
                    List<Map<String, Object>> fs = showsOf("", str(f, "filmNo"), area, cinemaNo);
                    if (hot ? days <= 0 && !fs.isEmpty() : days > 0) films.add(film(f, fs));
                }
                o.put("films", page(films, (int) num(b, "pageSize"), 1));
                return;
            }
            case "getCinemas": {
                String filmNo = str(b, "filmNo");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : maps(data, "cinemas")) {
                    if (!inArea(str(c, "areaNo"), str(b, "areaNo"))) continue;
                    List<Map<String, Object>> cs = showsOf(str(c, "cinemaNo"), filmNo, "", "");
                    if (!filmNo.isEmpty() && cs.isEmpty()) continue;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cinemaNo", c.get("cinemaNo"));
                    m.put("cinemaName", c.get("cinemaName"));
                    m.put("sellFlag", cs.isEmpty() ? 2 : 1);
                    double lowest = 0;
                    // a cinema without shows sells its common tickets
                    for (Map<String, Object> s : cs.isEmpty() ? maps(c, "tickets") : cs) lowest = lowest == 0 ? num(s, "price") : Math.min(lowest, num(s, "price"));
                    m.put("lowestPrice", lowest);
                    m.put("remainCount", cs.stream().filter(s -> LocalDate.now().format(DAY).equals(s.get("date"))).count());
                    m.put("screenDate", cs.isEmpty() ? "" : cs.get(0).get("date"));
                    m.put("areaNo", c.get("areaNo"));
                    m.put("areaName", find("areas", "areaNo", str(c, "areaNo")).get("areaName"));
                    m.put("latlng", c.get("latlng"));
                    m.put("score", c.get("score"));
                    m.put("address", c.get("address"));
                    list.add(m);
                }
                o.put("cinemas", list);
                return;
            }
            case "getCinemaInfo": {
                Map<String, Object> c = find("cinemas", "cinemaNo", str(b, "cinemaNo"));
                if (c == null) { r.fail("-3001", "影院不存在"); return; }
                o.put("cinemaName", c.get("cinemaName"));
                o.put("hallCount", list(c, "halls").size());
                o.put("description", c.get("description"));
                o.put("images", List.of(IMG + "cinema/" + c.get("cinemaNo") + ".png"));
                o.put("address", c.get("address"));
                o.put("route", c.get("route"));
                o.put("latlng", c.get("latlng"));
                o.put("terminalImage", IMG + "cinema/terminal.png");
                o.put("terminalDesc", "影院大厅取票机取票");
                o.put("linkMethod", c.get("linkMethod"));
                o.put("score", c.get("score"));
                return;
            }
            case "getShowTimes": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> s : showsOf(str(b, "cinemaNo"), str(b, "filmNo"), "", "")) {
                    Map<String, Object> m = open(s);
                    if (str(b, "userId").isEmpty()) m.remove("firmPrice");
                    list.add(m);
                }
                o.put("shows", list);
                return;
            }
            case "getSeats": {
                Map<String, Object> c = find("cinemas", "cinemaNo", str(b, "cinemaNo"));
                Map<String, Object> hall = c == null ? null : findIn(maps(c, "halls"), "hallNo", str(b, "hallNo"));
                if (hall == null) { r.fail("-3003", "影厅不存在"); return; }
                Set<String> taken = locks.getOrDefault(str(b, "showNo"), Set.of());
                List<Object> rows = new ArrayList<>();
                for (int row = 1; row <= num(hall, "rows"); row++) {
                    List<Object> cols = new ArrayList<>();
                    for (int col = 1; col <= num(hall, "cols"); col++) {
                        cols.add(obj("colNo", "" + col, "colName", "" + col, "type", 1,
                                "status", taken.contains("01|" + row + "|" + col) ? 1 : 0));
                        if (col == num(hall, "aisle")) cols.add(obj("colNo", "0", "colName", "zl", "type", 0, "status", 0));
                    }
                    rows.add(obj("rowNo", "" + row, "rowName", "" + row, "columns", cols));
                }
                o.put("hallName", hall.get("hallName"));
                o.put("sections", List.of(obj("sectionNo", "01", "sectionName", "普通区", "rows", rows)));
                return;
            }
            case "createSeatTicketOrder": {
                Map<String, Object> s = findIn(shows, "showNo", str(b, "showNo"));
                List<Object> seats = b == null ? List.of() : list(b, "seats");
                if (s == null) { r.fail("-2002", "场次不存在"); return; }
                if (seats.isEmpty()) { r.fail("-2003", "请选择座位"); return; }
                Set<String> taken = locks.computeIfAbsent(str(s, "showNo"), k -> new HashSet<>());
                StringBuilder seatNames = new StringBuilder();
                for (Object seat : seats) {
                    if (taken.contains(seat)) { r.fail("-2004", "座位已被占用，请重新选择"); return; }
                    String[] k = String.valueOf(seat).split("\\|");
                    seatNames.append(seatNames.length() > 0 ? "," : "")
                            .append(k.length < 2 ? seat : k[k.length - 2] + "排" + k[k.length - 1] + "座");
                }
                for (Object seat : seats) taken.add(String.valueOf(seat));
                double unit = num(s, "price");
                Map<String, Object> act = find("activities", "actNo", str(b, "actNo"));
                if (act != null) unit -= num(act, "discount");
                Map<String, Object> film = find("films", "filmNo", str(s, "_filmNo"));
                Map<String, Object> cinema = find("cinemas", "cinemaNo", str(s, "_cinemaNo"));
                Map<String, Object> order = order(b, 1, str(film, "cName") + " " + s.get("date") + " " + s.get("time"),
                        unit, seats.size());
                order.put("_cinemaName", cinema.get("cinemaName"));
                order.put("_filmName", film.get("cName"));
                order.put("_show", s);
                order.put("_seatNo", seatNames.toString());
                o.put("orderNo", order.get("orderNo"));
                o.put("orderTime", order.get("orderTime"));
                o.put("orderPrice", order.get("orderPrice"));
                o.put("hasGoods", false);
                o.put("areaNo", str(b, "areaNo"));
                o.put("sign", "SIGN" + order.get("orderNo"));
                return;
            }
            case "createCommTicketOrder": {
                Map<String, Object> ticket = null, owner = null;
                Map<String, Object> act = find("activities", "actNo", str(b, "actNo"));
                if (act != null) ticket = findIn(maps(act, "commTicket"), "ticketNo", str(b, "ticketNo"));
                for (Map<String, Object> c : maps(data, "cinemas")) {
                    Map<String, Object> t = findIn(maps(c, "tickets"), "ticketNo", str(b, "ticketNo"));
                    if (ticket == null && t != null) { ticket = t; owner = c; }
                }
                int count = (int) num(b, "count");
                if (ticket == null) { r.fail("-2007", "票券不存在"); return; }
                if (count <= 0) { r.fail("-2003", "请选择购买数量"); return; }
                double unit = num(ticket, ticket.containsKey("firmPrice") ? "firmPrice" : "price");
                Map<String, Object> order = order(b, 2, str(ticket, "ticketName"), unit, count);
                order.put("_cinemaName", owner == null ? "" : owner.get("cinemaName"));
                order.put("_ticket", ticket);
                o.put("orderNo", order.get("orderNo"));
                o.put("orderTime", order.get("orderTime"));
                o.put("orderPrice", order.get("orderPrice"));
                o.put("sign", "SIGN" + order.get("orderNo"));
                return;
            }
            case "qryOrders": {
                int userId = (int) num(b, "userId");
                if (!filmSessions.contains(userId)) { r.fail("-1000", "会话已失效，请重新登录"); return; }
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> order : orders) if (num(order, "_userId") == userId) mine.add(0, open(order));
                int size = (int) num(b, "pageSize"), idx = Math.max(1, (int) num(b, "pageIdx"));
                o.put("pageCount", size <= 0 ? 1 : Math.max(1, (mine.size() + size - 1) / size));
                o.put("pageIdx", idx);
                o.put("orders", page(mine, size, idx));
                return;
            }
            case "qryOrderDetail":
            case "checkOrder": {
                Map<String, Object> order = findIn(orders, "orderNo", tradeId.equals("checkOrder")
                        ? str(b, "payOrderNo").replaceFirst("^P", "") : str(b, "orderNo"));
                if (order == null) { r.fail("-2005", "订单不存在"); return; }
                if (tradeId.equals("checkOrder")) r.body = null;
                else r.body = open(order);
                return;
            }
            case "createPayOrder": {
                Map<String, Object> order = findIn(orders, "orderNo", str(b, "orderNo"));
                if (order == null) { r.fail("-2005", "订单不存在"); return; }
                if (num(order, "status") != 1) { r.fail("-2006", "订单已支付"); return; }
                String payOrderNo = "P" + order.get("orderNo");
                o.put("payOrderNo", payOrderNo);
                o.put("payment", order.get("orderPrice"));
                o.put("bankNo", str(b, "bankNo"));
                o.put("bank", List.of(str(b, "payType").startsWith("MSMP")
                        ? obj("responseStr", "http://card.film.service.example/pay?orderNo=" + order.get("orderNo"))
                        : obj("merchantName", "沃电影", "merchantId", "898440000000001", "merchantOrderId", payOrderNo,
                        "merchantOrderTime", LocalDateTime.now().format(STAMP), "sign", "SIGN" + payOrderNo)));
                o.put("sign", "SIGN" + payOrderNo);
                return;
            }
            case "syncVouchers": {
                int userId = (int) num(b, "userId");
                if (!filmSessions.contains(userId)) { r.fail("-1000", "会话已失效，请重新登录"); return; }
                long since = 0;
                try { since = Long.parseLong(str(b, "syncTime")); } catch (NumberFormatException e) { since = 0; }
                List<Object> list = new ArrayList<>();
                long last = since;
                for (Map<String, Object> v : vouchers) {
                    if (num(v, "_userId") == userId && num(v, "_seq") > since) {
                        list.add(open(v));
                        last = Math.max(last, (long) num(v, "_seq"));
                    }
                }
                o.put("syncTime", String.format("%010d", last));
                o.put("vouchers", list);
                return;
            }
            case "getUserMark": {
                o.put("userName", str(data, "userMark"));
                o.put("sign", "");
                return;
            }
            case "login": {
                Map<String, Object> u = users.get(str(b, "mobile"));
                if (u == null) { r.fail("-4001", "用户不存在"); return; }
                boolean carrier = str(b, "password").isEmpty() && str(b, "mobile").equals(str(data, "userMark"));
                if (!carrier && !str(u, "password").equals(str(b, "password"))) { r.fail("-4003", "密码错误"); return; }
                r.body = loggedIn(u, r);
                r.body.put("firmPrice", String.valueOf(u.getOrDefault("firmPrice", "0")));
                r.body.put("isMember", u.getOrDefault("isMember", 0));
                filmSessions.add((int) num(u, "userId"));
                return;
            }
            case "tokenLogin": {
                int userId = (int) num(b, "userId");
                if (b == null || !str(b, "token").equals(tokens.get(userId))) { r.fail("-4057", "口令无效，请重新登录"); return; }
                filmSessions.add(userId);
                o.put("sessionId", "FS" + userId + "-" + sequence++);
                o.put("userId", userId);
                return;
            }
            case "getActivityList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> a : maps(data, "activities")) {
                    if (!str(b, "areaNo").isEmpty() && !list(a, "areaNos").contains(str(b, "areaNo"))) continue;
                    list.add(obj("actNo", a.get("actNo"), "title", a.get("title"), "type", a.get("type"),
                            "imageUrl", IMG + "act/" + a.get("actNo") + ".png", "dateRange", dateRange(a),
                            "goodsType", a.get("goodsType"), "status", a.get("status")));
                }
                int size = (int) num(b, "pageSize"), idx = Math.max(1, (int) num(b, "pageIdx"));
                o.put("pageCount", size <= 0 ? 1 : Math.max(1, (list.size() + size - 1) / size));
                o.put("pageIdx", idx);
                o.put("activities", page(list, size, idx));
                return;
            }
            case "getActivityDetail": {
                Map<String, Object> a = find("activities", "actNo", str(b, "actNo"));
                if (a == null) { r.fail("-3002", "活动不存在"); return; }
                o.put("title", a.get("title"));
                o.put("numOfPeople", a.get("numOfPeople"));
                o.put("maxNum", a.get("maxNum"));
                o.put("type", a.get("type"));
                o.put("imageUrl", IMG + "act/" + a.get("actNo") + ".png");
                o.put("dateRange", dateRange(a));
                o.put("goodsType", a.get("goodsType"));
                o.put("status", a.get("status"));
                Duration left = Duration.between(LocalDateTime.now(),
                        LocalDate.now().plusDays((long) num(a, "endDays")).atTime(23, 59, 59));
                o.put("leftTime", String.format("%d%02d%02d%02d", left.toDays(), left.toHoursPart(),
                        left.toMinutesPart(), left.toSecondsPart()));
                o.put("description", a.get("description"));
                List<Object> areas = new ArrayList<>();
                if (num(a, "goodsType") == 2) {
                    for (Object no : list(a, "areaNos")) areas.add(obj("areaNo", no, "areaName",
                            find("areas", "areaNo", (String) no).get("areaName")));
                }
                o.put("seatTicket", areas);
                List<Object> tickets = new ArrayList<>();
                for (Map<String, Object> t : maps(a, "commTicket")) {
                    Map<String, Object> m = ticket(t, false);
                    if (num(t, "validType") == 2) m.put("validDate", str(m, "validDate").substring(2));
                    tickets.add(m);
                }
                o.put("commTicket", tickets);
                return;
            }
            case "getActivityCinemas": {
                Map<String, Object> a = find("activities", "actNo", str(b, "actNo"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : maps(data, "cinemas")) {
                    if (a != null && actCinemas(a).contains(c.get("cinemaNo")) && inArea(str(c, "areaNo"), str(b, "areaNo"))) {
                        list.add(obj("cinemaNo", c.get("cinemaNo"), "cinemaName", c.get("cinemaName")));
                    }
                }
                o.put("cinemas", list);
                return;
            }
            case "getActivityFilms": {
                Map<String, Object> a = find("activities", "actNo", str(b, "actNo"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> f : maps(data, "films")) {
                    if (a == null || (a.containsKey("filmNos") && !list(a, "filmNos").contains(f.get("filmNo")))) continue;
                    List<Object> fs = new ArrayList<>();
                    for (Map<String, Object> s : showsOf(str(b, "cinemaNo"), str(f, "filmNo"), "", "")) {
                        Map<String, Object> show = open(s);
                        show.remove("date");
                        show.remove("firmPrice");
                        show.put("price", num(s, "price") - num(a, "discount"));
                        fs.add(obj("date", s.get("date"), "show", show));
                    }
                    if (!fs.isEmpty()) list.add(obj("filmNo", f.get("filmNo"), "cName", f.get("cName"), "shows", fs));
                }
                o.put("films", list);
                return;
            }
            case "getCommTickets": {
                Map<String, Object> c = find("cinemas", "cinemaNo", str(b, "cinemaNo"));
                List<Object> list = new ArrayList<>();
                if (c != null) {
                    for (Map<String, Object> t : maps(c, "tickets")) {
                        Map<String, Object> m = ticket(t, !str(b, "userId").isEmpty());
                        m.put("range", c.get("cinemaName"));
                        list.add(m);
                    }
                }
                o.put("tickets", list);
                return;
            }
            case "getFilmReviews":
            case "getReviewList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> v : reviews) if (str(v, "_id").equals(str(b, "id"))) list.add(0, open(v));
                int size = (int) num(b, "pageSize"), idx = Math.max(1, (int) num(b, "pageIdx"));
                o.put("pageCount", size <= 0 ? 1 : Math.max(1, (list.size() + size - 1) / size));
                o.put("pageIdx", idx);
                o.put("reviews", page(list, size, idx));
                return;
            }
            case "submitReview": {
                if (str(b, "content").isEmpty()) { r.fail("-4000", "请输入评论内容"); return; }
                addReview(str(b, "id"), str(b, "reviewNo"), "", str(b, "content"), num(b, "score"));
                double sum = 0;
                int n = 0;
                for (Map<String, Object> v : reviews) if (str(v, "_id").equals(str(b, "id"))) { sum += num(v, "score"); n++; }
                o.put("reviewType", (int) num(b, "reviewType"));
                o.put("avScore", sum / n);
                return;
            }
            case "submitFeedback": {
                if (str(b, "content").isEmpty()) { r.fail("-4000", "请输入反馈内容"); return; }
                feedback.add(b);
                r.errMsg = "感谢您的反馈";
                r.body = null;
                return;
            }
            case "getAdvertList": {
                o.put("syncTime", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
                o.put("images", list(data, "adverts"));
                return;
            }
            default:
                r.fail("-9999", "未知交易：" + tradeId);
        }
    }

    /** A cinema's own booking page (the webUrl of its web-booked shows): pick free seats, submit the order, pay in the app. */
    private synchronized String booking(java.net.URI uri) {
        Map<String, String> q = new HashMap<>();
        for (String kv : String.valueOf(uri.getRawQuery()).split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        Map<String, Object> s = findIn(shows, "showNo", q.get("showNo"));
        if (s == null || !s.containsKey("webUrl") || !uri.toString().startsWith(str(s, "webUrl"))) return null;
        Map<String, Object> film = find("films", "filmNo", str(s, "_filmNo"));
        Map<String, Object> hall = findIn(maps(find("cinemas", "cinemaNo", str(s, "_cinemaNo")), "halls"), "hallNo", str(s, "hallNo"));
        String self = s.get("webUrl") + "&userId=" + enc(q.get("userId")) + "&sessionId=" + enc(q.get("sessionId"));
        String seats = q.getOrDefault("seats", "");
        StringBuilder page = new StringBuilder("<html><body><h3>" + find("cinemas", "cinemaNo", str(s, "_cinemaNo")).get("cinemaName")
                + "</h3><p>" + film.get("cName") + " " + s.get("date") + " " + s.get("time") + " " + s.get("hallName") + " "
                + String.format("%.2f", num(s, "price")) + "元/张</p>");
        if (q.containsKey("submit")) {
            List<Object> keys = new ArrayList<>();
            for (String seat : seats.split("\\|")) keys.add("01|" + seat.replace(":", "|"));
            Reply r = new Reply();
            filmTrade("createSeatTicketOrder", obj("showNo", s.get("showNo"), "seats", keys, "userId", q.get("userId")), r);
            if (r.body == null) return page.append("<p>").append(r.errMsg).append("</p></body></html>").toString();
            String pay = "moponfilm://action=pay&snid=" + r.body.get("orderNo") + "&filmName=" + enc(str(film, "cName"))
                    + "&seatNum=" + keys.size() + "&hallId=" + enc(str(hall, "hallName").replaceFirst("厅$", ""))
                    + "&orderTime=" + enc(s.get("date") + " " + s.get("time")) + "&goods=&totalMoney=" + r.body.get("orderPrice")
                    + "&seats=" + enc(seats);
            return page.append("<p>订单号：").append(r.body.get("orderNo")).append(" 合计：").append(String.format("%.2f", num(r.body, "orderPrice")))
                    .append("元</p><a href=\"").append(pay).append("\">去支付</a></body></html>").toString();
        }
        Set<String> taken = locks.getOrDefault(str(s, "showNo"), Set.of());
        for (int row = 1; row <= num(hall, "rows"); row++) {
            for (int col = 1; col <= num(hall, "cols"); col++) {
                String seat = row + ":" + col;
                if (taken.contains("01|" + row + "|" + col) || ("|" + seats + "|").contains("|" + seat + "|")) continue;
                page.append("<a href=\"").append(self).append("&seats=").append(enc(seats.isEmpty() ? seat : seats + "|" + seat))
                        .append("\">").append(row).append("排").append(col).append("座</a> ");
            }
        }
        if (!seats.isEmpty()) {
            page.append("<p>已选：").append(seats.replace(":", "排").replace("|", "座 ")).append("座</p><a href=\"").append(self)
                    .append("&seats=").append(enc(seats)).append("&submit=1\">提交订单</a>");
        }
        return page.append("</body></html>").toString();
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private Map<String, Object> order(Map<String, Object> b, int type, String goodsName, double unit, int count) {
        Map<String, Object> order = new LinkedHashMap<>();
        LocalDateTime now = LocalDateTime.now();
        order.put("orderNo", "W" + now.format(STAMP) + String.format("%04d", sequence++));
        order.put("orderPrice", unit * count);
        order.put("orderTime", now.format(TIME));
        order.put("status", 1);
        order.put("detail", List.of(obj("orderType", type, "goodsName", goodsName, "total", unit * count,
                "goodsPrice", unit, "count", count)));
        order.put("_userId", (int) num(b, "userId"));
        order.put("_type", type);
        orders.add(order);
        return order;
    }

    @SuppressWarnings("unchecked")
    private void addVouchers(Map<String, Object> order) {
        Map<String, Object> detail = (Map<String, Object>) list(order, "detail").get(0);
        Map<String, Object> show = (Map<String, Object>) order.get("_show");
        Map<String, Object> ticket = (Map<String, Object>) order.get("_ticket");
        LocalDate from = show != null ? LocalDate.parse(str(show, "date")) : LocalDate.now();
        LocalDate to = show != null ? from : from.plusDays((long) num(ticket, "validDays"));
        DateTimeFormatter compact = DateTimeFormatter.ofPattern("yyMMdd");
        String voucherNo = "V" + order.get("orderNo");
        String code = String.format("%06d", random.nextInt(1000000));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("voucherNo", voucherNo);
        v.put("voucherName", detail.get("goodsName"));
        v.put("voucherType", order.get("_type"));
        v.put("status", 0);
        v.put("validDate", from.format(compact) + "0000-" + to.format(compact) + "2359");
        v.put("createTime", LocalDateTime.now().format(TIME));
        v.put("barcodeUrl", IMG + "barcode/" + voucherNo + ".png");
        v.put("cinemaName", order.get("_cinemaName"));
        v.put("hasPwd", false);
        v.put("vender", "沃电影");
        v.put("voucherContent", Base64.getEncoder().encodeToString(
                ("<p>取票码：" + code + "</p>").getBytes(StandardCharsets.UTF_8)));
        v.put("smsContent", "【沃电影】您的取票码为" + code + "，请凭码到影院取票。");
        v.put("filmName", show != null ? order.get("_filmName") : "");
        v.put("showType", show != null ? show.get("showType") : "");
        v.put("hallName", show != null ? show.get("hallName") : "");
        v.put("seatNo", show != null ? order.get("_seatNo") : "");
        v.put("showTime", show != null ? show.get("date") + " " + show.get("time") : "");
        v.put("range", ticket != null && ticket.containsKey("cinemaNos") ? ticket(ticket, false).get("range")
                : order.get("_cinemaName"));
        v.put("num", detail.get("count"));
        v.put("leftNum", detail.get("count"));
        v.put("_userId", order.get("_userId"));
        v.put("_seq", sequence++);
        vouchers.add(v);
    }

    private Map<String, Object> film(Map<String, Object> f, List<Map<String, Object>> fs) {
        String no = str(f, "filmNo");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"filmNo", "cName", "lang", "duration", "filmType", "byCompany", "director", "actors", "memo"}) {
            m.put(k, f.get(k));
        }
        m.put("thumbnail", IMG + "film/" + no + "_thumb.png");
        m.put("firstDate", LocalDate.now().plusDays((long) num(f, "firstDateDays")).format(DAY));
        m.put("poster", IMG + "film/" + no + "_poster.png");
        m.put("still", List.of(IMG + "film/" + no + "_still1.png", IMG + "film/" + no + "_still2.png"));
        m.put("video", List.of("http://film.service.example/video/" + no + ".mp4"));
        m.put("score", f.get("score"));
        m.put("imdbScore", f.get("imdbScore"));
        Set<Object> cinemas = new HashSet<>();
        for (Map<String, Object> s : fs) cinemas.add(s.get("_cinemaNo"));
        Set<Object> buyers = new HashSet<>(); // people who bought the film's tickets here, besides the seed's count
        for (Map<String, Object> order : orders) {
            Object show = order.get("_show");
            if (num(order, "status") == 3 && show != null && no.equals(((Map<?, ?>) show).get("_filmNo"))) buyers.add(order.get("_userId"));
        }
        m.put("numOfPerson", (long) num(f, "numOfPerson") + buyers.size());
        m.put("numOfCinemas", cinemas.size());
        m.put("numOfShows", fs.size());
        return m;
    }

    private Map<String, Object> ticket(Map<String, Object> t, boolean firm) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ticketNo", t.get("ticketNo"));
        m.put("ticketName", t.get("ticketName"));
        m.put("ticketType", t.get("ticketType"));
        m.put("price", num(t, "price"));
        if (firm && t.containsKey("firmPrice")) m.put("firmPrice", num(t, "firmPrice"));
        m.put("oldPrice", num(t, "oldPrice"));
        m.put("validType", t.get("validType"));
        m.put("validDate", num(t, "validType") == 2
                ? LocalDate.now().plusDays((long) num(t, "validDays")).format(DateTimeFormatter.BASIC_ISO_DATE) + "-235959"
                : String.valueOf((long) num(t, "validDays")));
        List<String> names = new ArrayList<>();
        for (Object no : t.containsKey("cinemaNos") ? list(t, "cinemaNos") : List.of()) {
            names.add(str(find("cinemas", "cinemaNo", (String) no), "cinemaName"));
        }
        m.put("range", String.join(",", names));
        m.put("memo", t.get("memo"));
        return m;
    }

    private List<Object> actCinemas(Map<String, Object> a) {
        List<Object> nos = new ArrayList<>(a.containsKey("cinemaNos") ? list(a, "cinemaNos") : List.of());
        for (Map<String, Object> t : maps(a, "commTicket")) nos.addAll(list(t, "cinemaNos"));
        return nos;
    }

    private String dateRange(Map<String, Object> a) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        return LocalDate.now().minusDays(3).format(f) + "-" + LocalDate.now().plusDays((long) num(a, "endDays")).format(f);
    }

    /** Shows filtered by cinema, film, area (city, district or province) and cinema of the area; "" = any. */
    private List<Map<String, Object>> showsOf(String cinemaNo, String filmNo, String areaNo, String areaCinemaNo) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : shows) {
            String c = str(s, "_cinemaNo");
            if (!cinemaNo.isEmpty() && !cinemaNo.equals(c)) continue;
            if (!areaCinemaNo.isEmpty() && !areaCinemaNo.equals(c)) continue;
            if (!filmNo.isEmpty() && !filmNo.equals(s.get("_filmNo"))) continue;
            if (!areaNo.isEmpty() && !inArea(str(find("cinemas", "cinemaNo", c), "areaNo"), areaNo)) continue;
            list.add(s);
        }
        return list;
    }

    private boolean inArea(String districtNo, String areaNo) {
        for (Map<String, Object> a = find("areas", "areaNo", districtNo); a != null; a = find("areas", "areaNo", str(a, "pAreaNo"))) {
            if (str(a, "areaNo").equals(areaNo)) return true;
        }
        return areaNo.isEmpty();
    }

    private void addReview(String id, String username, String title, String content, double score) {
        Map<String, Object> u = users.get(username);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("reviewNo", "R" + sequence++);
        v.put("username", u == null ? username : str(u, "nickName"));
        v.put("mobile", username);
        v.put("image", "");
        v.put("imageNo", String.valueOf(u == null ? 1 : (long) num(u, "imageNo")));
        v.put("title", title);
        v.put("content", content);
        v.put("score", score);
        v.put("datetime", LocalDateTime.now().format(TIME));
        v.put("_id", id);
        reviews.add(v);
    }

    // ------------------------------------------------------------------ user service

    private void userTrade(String tradeId, Map<String, Object> b, Reply r) {
        Map<String, Object> o = new LinkedHashMap<>();
        r.body = o;
        Map<String, Object> u = b == null ? null : userById((int) num(b, "userId"));
        switch (tradeId) {
            case "sendVerifyCode": {
                if (str(b, "mobile").isEmpty()) { r.fail("-4000", "请输入手机号"); return; }
                lastCode = String.format("%06d", random.nextInt(1000000));
                codes.put(str(b, "mobile"), lastCode);
                r.errMsg = "验证码已发送";
                r.body = null;
                return;
            }
            case "checkVerifyCode": {
                if (!codeOk(b, str(b, "mobile"))) { r.fail("-4010", "验证码错误"); return; }
                r.body = null;
                return;
            }
            case "getVerifyCode": {
                o.put("verifyCode", lastCode);
                return;
            }
            case "register": {
                if (b == null) { r.fail("-4000", "注册信息不完整"); return; }
                int mode = (int) num(b, "mode");
                String mobile = mode == 1 ? str(b, "username") : str(b, "mobile");
                if ((mode == 1 || mode == 3 || mode == 4 || !str(b, "verifyCode").isEmpty()) && !codeOk(b, mobile)) {
                    r.fail("-4010", "验证码错误");
                    return;
                }
                Map<String, Object> user = users.get(mobile);
                if (user != null && mode != 3) { r.fail("-4002", "该手机号已注册"); return; }
                if (user == null) {
                    String pwd = str(b, "password");
                    user = addUser(mobile, pwd.isEmpty() ? String.format("%06d", random.nextInt(1000000)) : pwd);
                    if (!str(b, "email").isEmpty()) user.put("email", str(b, "email"));
                    if (!str(b, "nickName").isEmpty()) user.put("nickName", str(b, "nickName"));
                }
                r.errMsg = "注册成功";
                r.body = loggedIn(user, r);
                return;
            }
            case "login": {
                if (b == null) { r.fail("-4000", "请输入手机号和密码"); return; }
                Map<String, Object> user = users.get(str(b, "mobile").isEmpty() ? str(b, "username") : str(b, "mobile"));
                if (user == null) { r.fail("-4001", "用户不存在"); return; }
                if (!str(user, "password").equals(str(b, "password"))) { r.fail("-4003", "密码错误"); return; }
                r.errMsg = "登录成功";
                r.body = loggedIn(user, r);
                return;
            }
            case "queryUserInfo": {
                if (u == null) { r.fail("-4001", "用户不存在"); return; }
                r.body = userFields(u);
                r.body.remove("sign");
                r.body.put("point", u.getOrDefault("point", 0));
                r.body.put("balance", u.getOrDefault("balance", 0));
                return;
            }
            case "resetUserPwd": {
                Map<String, Object> user = users.get(str(b, "mobile"));
                if (user == null) { r.fail("-4001", "用户不存在"); return; }
                user.put("password", String.format("%06d", random.nextInt(1000000)));
                passwordsSent.put(str(b, "mobile"), str(user, "password"));
                r.errMsg = "新密码已通过短信发送";
                r.body = null;
                return;
            }
            case "modify": {
                if (u == null) { r.fail("-4001", "用户不存在"); return; }
                for (String k : new String[] {"nickName", "email", "cityName", "areaName"}) {
                    if (!str(b, k).isEmpty()) u.put(k, str(b, k));
                }
                if (num(b, "imageNo") > 0) u.put("imageNo", (long) num(b, "imageNo"));
                u.put("sex", (long) num(b, "sex"));
                String birth = str(b, "birthday");
                if (birth.matches("\\d{8}")) {
                    u.put("birthday", Integer.parseInt(birth.substring(0, 4)) + "/" + Integer.parseInt(birth.substring(4, 6))
                            + "/" + Integer.parseInt(birth.substring(6)) + " 0:00:00");
                }
                r.errMsg = "修改成功";
                r.body = null;
                return;
            }
            case "updatePwd": {
                if (u == null) { r.fail("-4001", "用户不存在"); return; }
                if (!str(u, "password").equals(str(b, "oldPwd"))) { r.fail("-4003", "原密码错误"); return; }
                u.put("password", str(b, "newPwd"));
                r.errMsg = "密码修改成功";
                r.body = null;
                return;
            }
            case "binding": {
                if (u == null) { r.fail("-4001", "用户不存在"); return; }
                if (users.containsKey(str(b, "mobile"))) { r.fail("-4002", "该手机号已被绑定"); return; }
                users.remove(str(u, "mobile"));
                u.put("mobile", str(b, "mobile"));
                u.put("username", str(b, "mobile"));
                users.put(str(b, "mobile"), u);
                r.body = null;
                return;
            }
            case "checkUpdate": {
                Map<String, Object> up = map(data, "update");
                if (num(up, "newVerCode") <= num(b, "verCode")) { r.fail("-4100", "当前已是最新版本"); return; }
                o.putAll(up);
                return;
            }
            case "getQuestionList": {
                o.put("questionList", maps(data, "questions"));
                return;
            }
            case "addOrEditQuestion": {
                if (u == null) { r.fail("-4001", "用户不存在"); return; }
                Map<String, Object> q = find("questions", "questionName", str(b, "questionName"));
                answers.put(num(u, "userId") + "|" + (q == null ? str(b, "questionName") : str(q, "qid")), str(b, "ansWer"));
                r.body = null;
                return;
            }
            case "checkQAnswer": {
                Map<String, Object> user = users.get(str(b, "username"));
                String answer = user == null ? null : answers.get(num(user, "userId") + "|" + str(b, "qid"));
                if (answer == null || !answer.equals(str(b, "ansWer"))) { r.fail("-4020", "答案错误"); return; }
                r.body = null;
                return;
            }
            case "isExistsUser": {
                Map<String, Object> user = users.get(str(b, "mobile").isEmpty() ? str(b, "username") : str(b, "mobile"));
                if (user == null) { r.fail("-4001", "用户不存在"); return; }
                o.put("userId", user.get("userId"));
                return;
            }
            case "applyToken": {
                if (u == null || str(b, "sign").isEmpty() || !str(b, "sign").equals(str(u, "sign"))) {
                    r.fail("-4056", "登录已失效，请重新登录");
                    return;
                }
                String token = Long.toHexString(random.nextLong());
                tokens.put((int) num(u, "userId"), token);
                o.put("appKey", "YOUR_APP_SECRET");
                o.put("userId", u.get("userId"));
                o.put("timestamp", LocalDateTime.now().format(STAMP));
                o.put("token", token);
                o.put("sign", u.get("sign"));
                return;
            }
            case "XWAPP_login": {
                if (str(b, "mobile").isEmpty() || str(b, "token").isEmpty()) { r.fail("-4000", "登录信息不完整"); return; }
                Map<String, Object> user = users.get(str(b, "mobile"));
                if (user == null) user = addUser(str(b, "mobile"), String.format("%06d", random.nextInt(1000000)));
                r.body = loggedIn(user, r);
                r.body.put("firmPrice", String.valueOf(user.getOrDefault("firmPrice", "0")));
                r.body.put("sessionId", "FS" + user.get("userId") + "-" + sequence++);
                filmSessions.add((int) num(user, "userId"));
                return;
            }
            default:
                r.fail("-9999", "未知交易：" + tradeId);
        }
    }

    private boolean codeOk(Map<String, Object> b, String mobile) {
        return b != null && !str(b, "verifyCode").isEmpty() && str(b, "verifyCode").equals(codes.get(mobile));
    }

    private Map<String, Object> addUser(String mobile, String password) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/M/d H:mm:ss"));
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", (long) nextUserId++);
        u.put("level", 1L);
        u.put("username", mobile);
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("nickName", "");
        u.put("email", "");
        u.put("imageNo", 1L);
        u.put("sex", 2L);
        u.put("birthday", "");
        u.put("sign", "S" + Long.toHexString(random.nextLong()));
        u.put("createTime", now);
        u.put("lastTime", now);
        u.put("loginCount", 0L);
        users.put(mobile, u);
        return u;
    }

    private Map<String, Object> userById(int userId) {
        for (Map<String, Object> u : users.values()) if (num(u, "userId") == userId) return u;
        return null;
    }

    /** A successful log-in: counts it, sets the session cookie and answers the user's fields. */
    private Map<String, Object> loggedIn(Map<String, Object> u, Reply r) {
        u.put("loginCount", (long) num(u, "loginCount") + 1);
        u.put("lastTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/M/d H:mm:ss")));
        r.cookie = "ASP.NET_SessionId=U" + u.get("userId") + "-" + sequence++;
        return userFields(u);
    }

    private static Map<String, Object> userFields(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[] {"userId", "level", "username", "mobile", "nickName", "email", "imageNo", "imageUrl",
                "sex", "birthday", "provinceNo", "provinceName", "cityNo", "cityName", "areaNo", "areaName", "address",
                "lastTime", "loginCount", "createTime", "isMobileValid", "QQ", "MSN", "zipCode", "realName",
                "identityCard", "sign"}) {
            Object v = u.get(k);
            m.put(k, v != null ? v : k.equals("isMobileValid") ? 1 : "");
        }
        return m;
    }

    // ------------------------------------------------------------------ data helpers

    private Map<String, Object> find(String key, String field, String value) {
        return findIn(maps(data, key), field, value);
    }

    private static Map<String, Object> findIn(List<Map<String, Object>> list, String field, String value) {
        for (Map<String, Object> m : list) if (String.valueOf(m.get(field)).equals(value)) return m;
        return null;
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static double num(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Map<String, Object> m, String k) {
        return (List<Map<String, Object>>) (List<?>) list(m, k);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String k) {
        return (Map<String, Object>) m.get(k);
    }

    /** A copy without the stand-in's own "_" keys. */
    private static Map<String, Object> open(Map<String, Object> m) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) if (!e.getKey().startsWith("_")) copy.put(e.getKey(), e.getValue());
        return copy;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> page(List<Object> list, int size, int idx) {
        if (size <= 0) return list;
        int from = Math.min(list.size(), (idx - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
