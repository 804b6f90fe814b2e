/*
 * Stand-in for the app's HTTP API server (the service behind its Retrofit interfaces), which
 * can't be had here. It is not part of the app: it runs on this machine (127.0.0.1, a free port),
 * answers the paths the app calls with the envelope the app reads ({code, message, data},
 * code 200 = success) and keeps what the app sends in memory. A path it doesn't know answers
 * with a failure code. The operator's web pages (…html), which can't be had either, each answer
 * a plain page that names it.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStubServer {

    /** The setting that points the app's API host at this server; start() sets it. */
    public static final String URL_PROPERTY = "app.api.url";
    /**
     * The path under which the app is given this address. The app writes its operator pages as its address plus
     * "/modules/…", a doubled slash; from Java 17.0.21 the JDK's HTTP server refuses (400) a request target that begins
     * with "//", so the app's targets begin with this path instead, which each read drops.
     */
    static final String APP_PATH = "/app/";

    public static final int OK = 200;
    public static final int NO_TICKET = 401;
    public static final int NO_SUCH_PATH = 404;
    public static final int BAD_PARAMS = 400;

    /** A request path answers with a result, or throws Failure for a failure code. */
    public interface Handler {
        Object handle(Request request) throws Failure;
    }

    public static final class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: path without leading slash, query and form fields merged, the caller's ticket. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        final String headerTicket;
        final String contentType;
        final byte[] body;

        Request(String method, String path, Map<String, String> params, String headerTicket,
                String contentType, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headerTicket = headerTicket;
            this.contentType = contentType;
            this.body = body;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String require(String name) throws Failure {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(BAD_PARAMS, "缺少参数 " + name);
            }
            return value;
        }

        /** A field of the form body alone, for a secret the app sends there and not in the URL. */
        public String requireFormField(String name) throws Failure {
            Map<String, String> form = new HashMap<>();
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                try {
                    parseForm(new String(body, StandardCharsets.UTF_8), form);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            String value = form.get(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(BAD_PARAMS, "缺少参数 " + name);
            }
            return value;
        }

        public long longParam(String name) throws Failure {
            try {
                return Long.parseLong(require(name));
            } catch (NumberFormatException e) {
                throw new Failure(BAD_PARAMS, "参数错误 " + name);
            }
        }

        /** The ticket sent as a query/form field, else the one ParamsInterceptor puts in the header. */
        public String ticket() {
            String ticket = params.get("ticket");
            return ticket == null || ticket.isEmpty() ? headerTicket : ticket;
        }
    }

    /**
     * The operator's start-up settings (InitInfo, client/init): the public chat hall's room uid
     * (its chat room has the same number), room and whole-site red packets open, the gold box open
     * at every level, and the rates the server exchanges at (Wallets): gold per diamond, gold per yuan.
     */
    static final Map<String, Object> INIT_SETTINGS = new LinkedHashMap<>();
    static {
        INIT_SETTINGS.put("indexChatRoomUid", 90000001L);
        INIT_SETTINGS.put("redpacketRoomSwitch", true);
        INIT_SETTINGS.put("redpacketFullSwitch", true);
        INIT_SETTINGS.put("openBoxSwitch", true);
        INIT_SETTINGS.put("openBoxSwitchLevelNo", 0);
        INIT_SETTINGS.put("exchangeGoldRate", (double) Wallets.EXCHANGE_RATE);
        INIT_SETTINGS.put("exchangeRate", (double) Wallets.GOLD_PER_YUAN);
    }

    private static ApiStubServer running;
    private static int lastPort;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new GsonBuilder().create();
    final Accounts accounts = new Accounts();
    final Rooms rooms = new Rooms(accounts);
    final Files files = new Files(accounts);
    final Faces faces = new Faces(files);
    final Halls halls = new Halls(accounts);
    final Worlds worlds = new Worlds(accounts);
    final Dynamics dynamics = new Dynamics(accounts);
    final Gifts gifts = new Gifts(accounts, rooms);
    final HallMembers hallMembers = new HallMembers(accounts, halls, gifts);
    final RoomOptions roomOptions = new RoomOptions(accounts, rooms);
    final Monsters monsters = new Monsters(rooms, accounts);
    final Decorations decorations = new Decorations(accounts);
    final Wallets wallets = new Wallets(accounts);
    final Settings settings = new Settings(accounts);
    final Families families = new Families(accounts);
    final FamilyGroups familyGroups = new FamilyGroups(accounts, families);
    final FamilyGroupInvites familyGroupInvites = new FamilyGroupInvites(families, familyGroups);
    final Voices voices = new Voices(accounts);
    final GiftWalls giftWalls = new GiftWalls(accounts, gifts);
    final SignIns signIns = new SignIns(accounts);
    final Boxes boxes = new Boxes(accounts, rooms);
    final Musics musics = new Musics(accounts);
    final Games games = new Games(accounts, rooms, roomOptions);
    final Pairings pairings = new Pairings(accounts);
    final DynamicPages dynamicPages = new DynamicPages(accounts, dynamics);
    final Missions missions = new Missions(accounts, signIns, dynamics, dynamicPages);
    final Mentoring mentoring = new Mentoring(accounts, gifts);
    final Banners banners = new Banners(rooms);
    final Invites invites = new Invites(accounts, wallets, decorations);
    final HomeRooms homeRooms = new HomeRooms(accounts, rooms);
    final RedPackets redPackets = new RedPackets(accounts, rooms);
    final RoomRankings roomRankings = new RoomRankings(accounts, rooms, gifts, roomOptions);
    final MicQueues micQueues = new MicQueues(accounts, rooms, roomOptions);
    final GiftValues giftValues = new GiftValues(rooms, gifts, roomOptions);
    final SuperAdmins superAdmins = new SuperAdmins(accounts, rooms);
    final RoomActivities roomActivities = new RoomActivities();
    final PublicChatHall publicChatHall = new PublicChatHall(accounts);
    final Discovery discovery = new Discovery();
    final Bills bills = new Bills(accounts, gifts);
    final Magics magics = new Magics(accounts);
    final Pks pks = new Pks(accounts, rooms, gifts, roomOptions);
    /** the device ids client/baiduAdv/report was sent from */
    private final Set<String> adReports = new HashSet<>();

    private ApiStubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        }));
        accounts.register(this);
        rooms.register(this);
        files.register(this);
        halls.register(this);
        worlds.register(this);
        familyGroups.register(this);
        dynamics.register(this);
        gifts.register(this);
        hallMembers.register(this);
        roomOptions.register(this);
        monsters.register(this);
        decorations.register(this);
        wallets.register(this);
        settings.register(this);
        families.register(this);
        familyGroupInvites.register(this);
        voices.register(this);
        giftWalls.register(this);
        signIns.register(this);
        boxes.register(this);
        musics.register(this);
        games.register(this);
        pairings.register(this);
        dynamicPages.register(this);
        missions.register(this);
        mentoring.register(this);
        banners.register(this);
        invites.register(this);
        homeRooms.register(this);
        redPackets.register(this);
        roomRankings.register(this);
        micQueues.register(this);
        new CpRooms(accounts, rooms, roomOptions).register(this);
        giftValues.register(this);
        superAdmins.register(this);
        roomActivities.register(this);
        publicChatHall.register(this);
        discovery.register(this);
        bills.register(this);
        magics.register(this);
        pks.register(this);
        new DragonBalls(accounts, rooms).register(this);
        // the app's version as the service sees it: online (VersionConfig.STATUS_ONLINE), not in a store review
        on("version/get", r -> Collections.singletonMap("status", 1));
        // the register screen's login tips (LoginTipsInfo): the server offers WeChat and QQ login (the ShareSDK stand-in then refuses)
        on("version/get/tips", r -> { Map<String, Object> t = new LinkedHashMap<>(); t.put("showWechat", true); t.put("showQq", true); return t; });
        // start-up configuration (InitInfo): the server's clock, the operator's settings above and the face package (Faces)
        on("client/init", r -> {
            Map<String, Object> init = new LinkedHashMap<>(INIT_SETTINGS);
            init.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            init.put("faceJson", faces.faceJson());
            return init;
        });
        // the landing page of the caller's channel (ChannelPageInfo): the operator sets none up, so routeType 0 (none)
        on("channel/distribute/get", r -> Collections.singletonMap("routeType", 0));
        // the register screen's advert report (百度广告): the devices that reported
        on("client/baiduAdv/report", r -> {
            adReports.add(r.require("deviceId"));
            return null;
        });
    }

    Handler on(String path, Handler handler) {
        return handlers.put(path, handler);
    }

    /** Starts the server once per JVM on a free port and points the app's setting at it. */
    public static synchronized ApiStubServer start() {
        return start(0);
    }

    public static synchronized ApiStubServer start(int port) {
        if (running == null) {
            try {
                // a restarted server keeps its address: the app's clients made before still reach it
                running = new ApiStubServer(port == 0 ? lastPort : port);
                lastPort = running.http.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException("API stand-in could not listen", e);
            }
            running.http.start();
            System.setProperty(URL_PROPERTY, url() + APP_PATH.substring(1));
        }
        return running;
    }

    /** Base URL for Retrofit, e.g. http://127.0.0.1:40123/ */
    public static synchronized String url() {
        if (running == null) {
            throw new IllegalStateException("API stand-in not started");
        }
        return "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** The last SMS code this stand-in "sent" to a phone (it has no SMS gateway; it logs them). */
    public static synchronized String smsCode(String phone) {
        return running == null ? null : running.accounts.smsCodes.get(phone);
    }

    /** Whether the register screen's advert report came from this device. */
    public static synchronized boolean adReported(String deviceId) {
        return running != null && running.adReports.contains(deviceId);
    }

    /** Puts gold in a user's wallet, as a top-up made outside the app would (the payment stand-ins never pay). */
    public static synchronized void addGold(long uid, double gold) {
        Map<String, Object> wallet = running.accounts.wallet(uid);
        wallet.put("goldNum", ((Number) wallet.get("goldNum")).doubleValue() + gold);
        wallet.put("chargeGoldNum", ((Number) wallet.get("chargeGoldNum")).doubleValue() + gold);
        running.accounts.ledger(uid, Accounts.BILL_GOLD_IN, gold, "充值");
    }

    /** Marks days a user signed in before this stand-in ran (it keeps sign-ins only while it runs), each so many days ago. */
    public static synchronized void signedBefore(long uid, int... daysAgo) {
        for (int ago : daysAgo) {
            running.signIns.signedDays.computeIfAbsent(uid, k -> new TreeSet<>()).add(SignIns.day(-ago));
        }
    }

    /** Marks a user's real name certified, as the real-name service (a web page) does. */
    public static synchronized void certify(long uid) {
        running.accounts.users.get(uid).put("isCertified", true);
    }

    /** Puts water in a user's flower store for a test, as the server's water shop (a web page) would. */
    public static synchronized void addWater(long uid, long grams) {
        running.boxes.addWater(uid, grams);
    }

    /** Puts diamonds in a user's wallet for a test, as gift income would. */
    public static synchronized void addDiamonds(long uid, double diamonds) {
        Map<String, Object> wallet = running.accounts.wallet(uid);
        wallet.put("diamondNum", ((Number) wallet.get("diamondNum")).doubleValue() + diamonds);
    }

    /** Makes a user's open room a licensed room (牌照房, isPermitRoom 1), as the operator does; the room then offers the gold box. */
    public static synchronized void licenseRoom(long ownerUid) throws Failure {
        Map<String, Object> room = running.rooms.rooms.get(ownerUid);
        room.put("isPermitRoom", 1);
        running.rooms.changed(room);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in listening on " + url() + "  (-D" + URL_PROPERTY + "=" + System.getProperty(URL_PROPERTY) + ")");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Files.Stored file = files.stored.get(withoutAppPath(exchange.getRequestURI().getPath()));
        if (file != null) {
            sendFile(exchange, file);
            return;
        }
        // the operator's web pages (modules/…html, activity/…html), which are not had here: a plain page that names each
        // (the raw target: after APP_PATH the app writes a doubled slash, "/app//modules/…", which would read as a host)
        String page = withoutAppPath(URLDecoder.decode(exchange.getRequestURI().toString().replaceAll("[?#].*", ""), "UTF-8").trim().replaceAll("/+", "/"));
        if (page.endsWith(".html")) {
            send(exchange, 200, "text/html;charset=UTF-8", plainPage(page.substring(1)));
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Request request = read(exchange);
            Handler handler = handlers.get(request.path);
            Object data;
            int code = OK;
            String message = "success";
            if (handler == null) {
                code = NO_SUCH_PATH;
                message = "stand-in has no path " + request.path;
                data = null;
            } else {
                try {
                    synchronized (this) {
                        data = handler.handle(request);
                    }
                } catch (Failure f) {
                    code = f.code;
                    message = f.getMessage();
                    data = null;
                }
            }
            envelope.put("code", code);
            envelope.put("message", message);
            envelope.put("data", data);
            envelope.put("timestamp", System.currentTimeMillis());
            System.out.println("[api-stub] " + request.method + " /" + request.path + " -> " + code);
        } catch (RuntimeException e) {
            envelope.put("code", 500);
            envelope.put("message", String.valueOf(e));
        }
        send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /** A plain web page that names what it stands for. */
    static byte[] plainPage(String name) {
        String text = name.replace("&", "&amp;").replace("<", "&lt;");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h1>" + text
                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A stored file as a file server answers it: a "Range: bytes=a-b" request gets that part (206), HEAD the headers alone. */
    private static void sendFile(HttpExchange exchange, Files.Stored file) throws IOException {
        byte[] body = file.bytes;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher part = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (part.matches()) {
            int from = Integer.parseInt(part.group(1));
            int to = part.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(part.group(2)), body.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            body = Arrays.copyOfRange(body, from, to + 1);
            status = 206;
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", file.type);
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        send(exchange, status, file.type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A path as the stand-in reads it: the app's ones without APP_PATH, so both reach the same answers and files. */
    private static String withoutAppPath(String path) {
        return path.startsWith(APP_PATH) ? path.substring(APP_PATH.length() - 1) : path;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        String path = withoutAppPath(exchange.getRequestURI().getPath());
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        path = path.replaceAll("/+", "/");
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Request(exchange.getRequestMethod(), path, params,
                exchange.getRequestHeaders().getFirst("pub_ticket"), type, body);
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
