/*
 * Stands in for the app's own backend (net/ApiCourseService) on a loopback port. State lives in memory;
 * the catalogue comes from data.json and files/ beside this file. The AI processing itself is not done:
 * every "processed" result is the uploaded picture, and crease detection answers a fixed line.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {

    public static final int OK = 200;
    public static final int NO_GOLD = 512;
    private static final long DAY = 24L * 3600 * 1000;

    /** processStr of a failed repair: while set, every new repair fails with process -1. */
    public volatile String failRepairs;
    /** While set, the Home list answers with no items. */
    public volatile boolean emptyHomeList;
    /** While set, a new AI render has a head picture but no split one. */
    public volatile boolean noSplit;
    /** Polls that answer process 50 before a new repair reports done. */
    public volatile int pendingPolls;

    private final Gson gson = new Gson();
    private final File dir;
    private HttpServer server;
    private String base;
    private JsonObject data;
    private final Map<String, User> devices = new HashMap<>();
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Long, Repair> repairs = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Nft> nfts = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private long nextId = 1001;
    private String lastOrderId;

    static class User {
        String userId, nickName, avatar, wallet, signDay;
        int regType, coins, passes;
        long vipUntil;
        Map<String, Integer> shares = new HashMap<>();
        Set<String> sharedRepairs = new HashSet<>();
    }

    static class Session {
        User owner;
        String originUrl, maskUrl;
    }

    static class Repair {
        User owner;
        long id, created;
        String sessionId, type, style, originUrl, destUrl, videoUrl, processStr = "";
        int process, pending, nft;
        List<String> headUrlList = new ArrayList<>();
    }

    static class Order {
        String strategyId, productId;
        boolean paid, granted;
    }

    static class Nft {
        String id, destUrl, name, description, nickName, avatar, walletAddress, nftFirstUrl;
        long repairId;
        int totalLiked, totalBrowsed;
        Set<User> likedBy = new HashSet<>();
    }

    public Backend() {
        this(new File(System.getProperty("backend.dir", "stubs/backend")));
    }

    public Backend(File dir) {
        this.dir = dir;
    }

    public synchronized Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
        data = gson.fromJson(text.replace("{base}", base), JsonObject.class);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** Base URL of the API, without a trailing "/". */
    public String baseUrl() {
        return base;
    }

    /** The billing services' side of a payment: only a test marks an order paid. */
    public synchronized void markOrderPaid(String orderId) {
        order(orderId).paid = true;
    }

    /** Id of the last pay record saved (savePayRecord), or null: the order a test's store payment pays. */
    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    public synchronized void setCoins(String deviceId, int coins) {
        user(deviceId).coins = coins;
    }

    /** Moves a repair's creation time back by whole days (the History tab groups by day). */
    public synchronized void backdate(long repairId, int days) {
        repairs.get(repairId).created -= days * DAY;
    }

    /** The mask last uploaded (app/repair/uploadFile) for the session, or null. */
    public synchronized byte[] mask(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null || s.maskUrl == null ? null : files.get(s.maskUrl.substring(s.maskUrl.lastIndexOf('/') + 1));
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        byte[] raw = null;
        String path = ex.getRequestURI().getPath().replaceFirst("^/api/", "");
        try {
            synchronized (this) {
                if (path.startsWith("files/")) {
                    String name = path.substring(6);
                    raw = files.containsKey(name) ? files.get(name) : readFile(name);
                    out = null;
                } else {
                    byte[] body = ex.getRequestBody().readAllBytes();
                    out = route(ex, path, query(ex.getRequestURI().getRawQuery()), body, user(ex.getRequestHeaders().getFirst("deviceId")));
                }
            }
        } catch (Exception e) {
            out = result(500, String.valueOf(e), null);
        }
        if (raw == null && out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        if (raw == null) {
            raw = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            ex.getResponseHeaders().set("Content-Type", contentType(path));
        }
        ex.sendResponseHeaders(200, raw.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw);
        }
    }

    private JsonObject route(HttpExchange ex, String path, Map<String, String> q, byte[] body, User u) throws IOException {
        String last = path.substring(path.lastIndexOf('/') + 1);
        JsonObject in = body.length > 0 && !isMultipart(ex) ? gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class) : null;
        switch (path) {
            case "app/server/getServerUrl":
                return ok(base);
            case "app/user/getUserInfo":
                return ok(userInfo(u));
            case "app/user/login": {
                String key = str(in, "regType") + ":" + str(in, "userId");
                User acc = accounts.get(key);
                if (acc == null) {
                    acc = u.regType == 0 ? u : newUser();
                    acc.regType = in.get("regType").getAsInt();
                    acc.userId = str(in, "userId");
                    accounts.put(key, acc);
                }
                devices.put(device(ex), acc);
                return ok(userInfo(acc));
            }
            case "app/user/logout":
                devices.put(device(ex), newUser());
                return ok(true);
            case "app/user/saveUserInfo":
                if (str(in, "nickName") != null) u.nickName = str(in, "nickName");
                if (str(in, "avatar") != null) u.avatar = str(in, "avatar");
                return ok(userInfo(u));
            case "app/user/listPresetAvatar":
                return ok(data.get("avatars"));
            case "app/repair/style":
                return ok(data.getAsJsonObject("styles").get(q.get("type")));
            case "app/activePublicity/listActivePublicity":
                return ok(data.get("banners"));
            case "app/activePublicity/listSystemImg":
                return ok(emptyHomeList ? new JsonArray() : data.get("homeItems"));
            case "admin/example":
                return ok(data.get("materials"));
            case "app/layer/listLayer":
                return ok(data.get("layers"));
            case "app/user/queryVipStrategy":
                return ok(data.get("vipStrategies"));
            case "app/dataDict/listDataDict/static_desc":
                return ok(data.get("dataDict"));
            case "app/share/listShareActivity":
                return ok(shareList(u));
            case "app/activity/dailySign": {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.equals(u.signDay)) return result(513, "Already signed in today", null);
                u.signDay = today;
                u.coins += activity("0", "sort").get("coins").getAsInt();
                return ok(true);
            }
            case "app/nft/pixelization/random": {
                JsonArray imgs = data.getAsJsonArray("pixelImages");
                return ok(imgs.get((int) (Math.random() * imgs.size())));
            }
            case "app/repair/album": {
                JsonArray records = new JsonArray();
                int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 10;
                List<Repair> mine = new ArrayList<>();
                for (Repair r : repairs.values()) if (r.owner == u) mine.add(0, r);
                for (Repair r : mine.subList(0, Math.min(size, mine.size()))) records.add(albumEntry(r));
                JsonObject page = new JsonObject();
                if (!mine.isEmpty()) page.add("records", records);
                page.addProperty("total", mine.size());
                page.addProperty("size", size);
                page.addProperty("current", 1);
                return ok(page);
            }
            case "app/repair/uploadFile": {
                Map<String, List<Object[]>> parts = multipart(ex, body);
                String url = store(parts.get("file").get(0), "m");
                String token = gson.fromJson(new String((byte[]) parts.get("uploadData").get(0)[1], StandardCharsets.UTF_8), JsonObject.class).get("uploadData").getAsString();
                Session s = sessions.get(token);
                if (s != null) s.maskUrl = url;
                return ok(uploadResult(s != null ? token : "", url, null));
            }
            case "app/upload/img": {
                JsonArray urls = new JsonArray();
                for (Object[] part : multipart(ex, body).get("files")) urls.add(store(part, "f"));
                return ok(urls);
            }
            case "app/user/saveFeedback":
                feedback.add(in);
                return ok(true);
            case "app/repair/nft/queryNFTData": {
                int num = Integer.parseInt(q.getOrDefault("pageNum", "1")), size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
                JsonArray records = new JsonArray();
                for (int i = (num - 1) * size; i < Math.min(num * size, nfts.size()); i++) records.add(nftJson(nfts.get(i), u));
                JsonObject page = new JsonObject();
                page.add("records", records);
                page.addProperty("total", nfts.size());
                page.addProperty("size", size);
                page.addProperty("current", num);
                return ok(page);
            }
            case "app/user/savePayRecord": {
                String id = lastOrderId = "order-" + nextId++;
                Order o = order(id);
                o.strategyId = str(in, "vipStrategyId");
                JsonObject r = new JsonObject();
                r.addProperty("id", id);
                return ok(r);
            }
            case "app/google/verifyOrder": {
                Order o = order(str(in, "orderId"));
                o.productId = str(in, "productId");
                return result(OK, grant(o, u) ? "Payment verified" : "Order not paid", userInfo(u));
            }
        }
        if (path.startsWith("app/wxpay/checkPayResult/")) {
            boolean paid = grant(order(last), u);
            return result(OK, paid ? "Payment verified" : "Order not paid", paid);
        }
        if (path.startsWith("app/repair/upload/")) {
            Session s = new Session();
            s.owner = u;
            s.originUrl = store(multipart(ex, body).get("file").get(0), "u");
            String id = "s" + nextId++;
            sessions.put(id, s);
            return ok(uploadResult(id, s.originUrl, null));
        }
        if (path.startsWith("app/repair/creaseRepair/")) {
            if (!sessions.containsKey(last)) return result(404, "Session not found", null);
            String[] size = q.getOrDefault("uiSize", "100,100").split(",");
            int w = (int) Double.parseDouble(size[0]), h = (int) Double.parseDouble(size[1]);
            JsonObject r = new JsonObject();
            r.addProperty("sessionId", last);
            r.addProperty("uploadData", last);
            r.addProperty("points", "{\"0\":{\"0\":[[" + w / 10 + "," + h / 3 + "],[" + w / 2 + "," + h / 2 + "],[" + w * 9 / 10 + "," + h * 2 / 3 + "]]}}");
            return ok(r);
        }
        if (path.startsWith("app/repair/repair/")) return repair(u, last, q.get("sessionId"), "".equals(q.get("style")) ? null : q.get("style"));
        if (path.startsWith("app/repair/result/")) {
            Repair r = last.matches("\\d+") ? repairs.get(Long.parseLong(last)) : null;
            if (r == null) return result(404, "Repair not found", null);
            if (r.pending > 0) r.pending--;
            return ok(resultJson(r));
        }
        if (path.startsWith("app/repair/repairResult/")) {
            JsonArray list = new JsonArray();
            for (Repair r : repairs.values()) if (last.equals(r.sessionId)) list.add(resultJson(r));
            return ok(list);
        }
        if (path.startsWith("app/repair/delete/")) {
            Repair r = repairs.get(Long.parseLong(last));
            if (r == null || r.owner != u) return result(404, "Repair not found", null);
            repairs.remove(r.id);
            return ok(true);
        }
        if (path.startsWith("app/repair/nft/likedNFTData/") || path.startsWith("app/repair/nft/browseNFTData/")) {
            Nft n = null;
            for (Nft x : nfts) if (x.id.equals(last)) n = x;
            if (n == null) return result(404, "NFT not found", null);
            if (path.contains("liked")) {
                if (n.likedBy.add(u)) n.totalLiked++;
                return ok(true);
            }
            n.totalBrowsed++;
            return ok(nftJson(n, u));
        }
        if (path.startsWith("app/repair/nft/")) {
            if (u.passes <= 0) return result(514, "No NFT pass left", null);
            Nft n = new Nft();
            n.id = "n" + nextId++;
            n.repairId = Long.parseLong(last);
            n.destUrl = q.get("destUrl");
            n.name = q.get("name");
            n.description = q.get("description");
            n.walletAddress = q.get("walletAddress");
            n.nftFirstUrl = base + "/nft/" + n.id;
            n.nickName = u.nickName;
            n.avatar = u.avatar;
            nfts.add(0, n);
            u.passes--;
            Repair r = repairs.get(n.repairId);
            if (r != null) r.nft = 2;
            return ok(true);
        }
        if (path.startsWith("app/share/shareActivity/")) {
            JsonObject a = activity(last, "id");
            if (a == null) return result(404, "Activity not found", null);
            int used = u.shares.getOrDefault(last, 0);
            if (!"unlimited".equals(str(a, "shareType")) && used >= a.get("limit").getAsInt()) return result(513, "No shares left", null);
            u.shares.put(last, used + 1);
            u.coins += a.get("coins").getAsInt();
            return ok(true);
        }
        if (path.startsWith("app/user/shareAddCoins/")) {
            if (u.sharedRepairs.add(last)) u.coins += settings("shareAddCoins");
            return ok(true);
        }
        if (path.startsWith("app/nft/exchangeCode/")) {
            JsonElement n = data.getAsJsonObject("passCodes").get(last);
            if (n == null || !usedCodes.add(last)) return result(515, "Invalid code", false);
            u.passes += n.getAsInt();
            return ok(true);
        }
        if (path.startsWith("app/nft/bindWalletAddress/")) {
            u.wallet = str(in, "walletaddress");
            return ok(true);
        }
        return null;
    }

    private JsonObject repair(User u, String type, String sessionId, String style) {
        Session s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null) return result(404, "Session not found", null);
        if (!isVip(u)) {
            int cost = settings("repairCost");
            if (u.coins < cost) return result(NO_GOLD, "Not enough gold", null);
            u.coins -= cost;
        }
        Repair r = new Repair();
        r.owner = u;
        r.id = nextId++;
        r.created = System.currentTimeMillis();
        r.sessionId = sessionId;
        r.type = type;
        r.style = style;
        r.originUrl = s.originUrl;
        r.pending = pendingPolls;
        String name = s.originUrl.substring(s.originUrl.lastIndexOf('/') + 1), ext = name.substring(name.lastIndexOf('.'));
        boolean animate = inStyles("animate", type, false), enhance = !animate && inStyles("repair", type, true);
        String dest = animate || enhance || noSplit ? "r" + r.id + ext : r.id + "_split_out" + ext;
        files.put(dest, files.get(name));
        r.destUrl = base + "/files/" + dest;
        if (!animate && !enhance) r.headUrlList.add(r.destUrl);
        if (animate) r.videoUrl = str(data, "video");
        if (failRepairs != null) {
            r.process = -1;
            r.processStr = failRepairs;
        } else {
            r.process = 100;
        }
        repairs.put(r.id, r);
        return ok(uploadResult(sessionId, null, String.valueOf(r.id)));
    }

    private boolean inStyles(String list, String type, boolean contains) {
        for (JsonElement e : data.getAsJsonObject("styles").getAsJsonArray(list)) {
            String t = str(e.getAsJsonObject(), "type");
            if (contains ? type.contains(t) : type.equals(t)) return true;
        }
        return false;
    }

    private boolean grant(Order o, User u) {
        if (!o.paid) return false;
        if (!o.granted) {
            int days = settings("vipDays");
            for (JsonElement e : data.getAsJsonArray("vipStrategies")) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "id").equals(o.strategyId) || str(v, "productId").equals(o.productId)) days = v.get("days").getAsInt();
            }
            u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + days * DAY;
            o.granted = true;
        }
        return true;
    }

    private JsonObject resultJson(Repair r) {
        JsonObject o = new JsonObject();
        o.addProperty("repairId", String.valueOf(r.id));
        o.addProperty("sessionId", r.sessionId);
        o.addProperty("type", r.type);
        o.addProperty("style", r.style);
        o.addProperty("process", r.pending > 0 ? 50 : r.process);
        o.addProperty("processStr", r.processStr);
        o.addProperty("originUrl", r.originUrl);
        o.addProperty("destUrl", r.destUrl);
        o.add("headUrlList", gson.toJsonTree(r.headUrlList));
        o.addProperty("videoUrl", r.videoUrl);
        o.addProperty("repairTime", "1");
        o.addProperty("queueNum", 0);
        o.addProperty("waitTime", 0);
        return o;
    }

    private JsonObject albumEntry(Repair r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("sessionId", r.sessionId);
        o.addProperty("type", r.type);
        o.addProperty("style", r.style);
        o.addProperty("process", r.pending > 0 ? 50 : r.process);
        o.addProperty("processStr", r.processStr);
        o.addProperty("gmtCreate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(r.created)));
        o.addProperty("originUrl", r.originUrl);
        o.addProperty("destUrl", r.destUrl);
        o.addProperty("nft", r.nft);
        return o;
    }

    private JsonObject nftJson(Nft n, User u) {
        JsonObject o = gson.toJsonTree(n).getAsJsonObject();
        o.remove("likedBy");
        o.addProperty("liked", n.likedBy.contains(u));
        return o;
    }

    private JsonObject userInfo(User u) {
        boolean vip = isVip(u);
        JsonObject usage = new JsonObject();
        usage.addProperty("userId", u.userId);
        usage.addProperty("coins", u.coins);
        usage.addProperty("totalGoldCoins", u.coins);
        usage.addProperty("nftPassUsableCount", u.passes);
        usage.addProperty("vip", vip);
        if (vip) usage.addProperty("expireDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.vipUntil)));
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("regType", u.regType);
        o.addProperty("isVip", vip ? 1 : 0);
        o.add("userUsageVO", usage);
        return o;
    }

    private JsonArray shareList(User u) {
        JsonArray list = new JsonArray();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonElement e : data.getAsJsonArray("shareActivities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            int left = a.get("sort").getAsInt() == 0 ? (today.equals(u.signDay) ? 0 : 1)
                    : "unlimited".equals(str(a, "shareType")) ? 1 : a.get("limit").getAsInt() - u.shares.getOrDefault(str(a, "id"), 0);
            a.addProperty("availableSharesCount", Math.max(left, 0));
            list.add(a);
        }
        return list;
    }

    private JsonObject activity(String value, String key) {
        for (JsonElement e : data.getAsJsonArray("shareActivities")) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject uploadResult(String sessionId, String uploadUrl, String repairId) {
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", sessionId);
        o.addProperty("uploadUrl", uploadUrl);
        o.addProperty("repairId", repairId);
        return o;
    }

    private User user(String deviceId) {
        String key = deviceId == null || deviceId.isEmpty() ? "default" : deviceId;
        User u = devices.get(key);
        if (u == null) devices.put(key, u = newUser());
        return u;
    }

    private String device(HttpExchange ex) {
        String d = ex.getRequestHeaders().getFirst("deviceId");
        return d == null || d.isEmpty() ? "default" : d;
    }

    private User newUser() {
        User u = new User();
        u.userId = "v" + nextId++;
        u.nickName = "Guest" + u.userId.substring(1);
        u.avatar = str(data.getAsJsonArray("avatars").get(0).getAsJsonObject(), "avatar");
        u.coins = settings("startCoins");
        u.passes = settings("startPasses");
        return u;
    }

    private boolean isVip(User u) {
        return u.vipUntil > System.currentTimeMillis();
    }

    private Order order(String id) {
        Order o = orders.get(id);
        if (o == null) orders.put(id, o = new Order());
        return o;
    }

    private int settings(String key) {
        return data.getAsJsonObject("settings").get(key).getAsInt();
    }

    private String store(Object[] part, String prefix) {
        String file = (String) part[0];
        int dot = file == null ? -1 : file.lastIndexOf('.');
        String name = prefix + nextId++ + (dot >= 0 ? file.substring(dot) : ".jpg");
        files.put(name, (byte[]) part[1]);
        return base + "/files/" + name;
    }

    private byte[] readFile(String name) throws IOException {
        File f = new File(new File(dir, "files"), name);
        return name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : p.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
    }

    private static boolean isMultipart(HttpExchange ex) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        return ct != null && ct.startsWith("multipart/");
    }

    /** Parts by name; each part is {filename or null, bytes}. */
    private static Map<String, List<Object[]>> multipart(HttpExchange ex, byte[] body) {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, List<Object[]>> parts = new HashMap<>();
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split), content = chunk.substring(split + 4, chunk.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            parts.computeIfAbsent(name, k -> new ArrayList<>()).add(new Object[]{file, content.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return parts;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String str(JsonObject o, String key) {
        return o == null || o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private JsonObject ok(Object data) {
        return result(OK, "success", data);
    }

    private JsonObject result(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return o;
    }
}
