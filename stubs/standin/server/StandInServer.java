/*
 * Stand-in for the app's backend server (the "gprsservlet" of the server configs), which cannot
 * be had. A small HTTP server on 127.0.0.1 that answers the operations the app posts (JSON bodies
 * naming their operation in "op") from the state it keeps: accounts, tokens, verification codes,
 * bound devices, uploaded data, ranks, groups with their members and notices, app and firmware
 * versions. Files it holds are served by
 * plain GET under /files/.
 *
 * Start: java -cp <classes and gson> standin.server.StandInServer [port] (default 8080); point the
 * app at it with the system property sharkey.server.host=127.0.0.1:PORT.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StandInServer {
    /** A verification code is valid this long after it was sent. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    /** Wrong passwords allowed before the account is locked. */
    static final int MAX_LOGIN_FAILURES = 5;
    /** Wrong passwords after which a login needs the captcha shown to the user. */
    static final int CAPTCHA_AFTER_FAILURES = 3;
    /** Activities in the first page of the activity list; the app then asks for ten ids at a time. */
    static final int ACTIVITY_PAGE = 10;
    /** Digits 0-9 as 5x7 pixel patterns, one row of five bits per entry, for the captcha image. */
    static final int[][] DIGITS = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31}, {31, 2, 4, 2, 1, 17, 14},
            {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14}, {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8},
            {14, 17, 17, 14, 17, 17, 14}, {14, 17, 17, 15, 1, 2, 12}};
    /** What this server's result codes mean. */
    static final Map<String, String> CODE_MESSAGES = new HashMap<String, String>();

    static {
        String[][] messages = {{"0000", "success"}, {"0001", "unknown operation"}, {"0002", "no data"},
                {"0006", "code not sent"}, {"0007", "wrong code"}, {"0008", "code expired"}, {"0009", "no code checked"},
                {"0010", "phone already registered"}, {"0012", "wrong password"}, {"0019", "user does not exist"},
                {"0031", "wrong old password"}, {"0026", "invalid phone number"}, {"0028", "account locked"},
                {"0029", "token invalid"}, {"0030", "no device"}, {"0036", "no sleep data"},
                {"0041", "device bound to another user"}, {"0050", "not a member of the group"},
                {"0051", "already a member of the group"}};
        for (String[] m : messages) {
            CODE_MESSAGES.put(m[0], m[1]);
        }
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    private final Map<String, Account> accountsByPhone = new HashMap<String, Account>();
    private final Map<String, Account> accountsById = new HashMap<String, Account>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    private final Map<String, Release> firmware = new HashMap<String, Release>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<JsonObject> products = new ArrayList<JsonObject>();
    private final List<String> crashLogs = new ArrayList<String>();
    private final List<JsonObject> activities = new ArrayList<JsonObject>();
    private final List<JsonObject> cityCodes = new ArrayList<JsonObject>();
    private Release appRelease;
    private int nextUserId = 10000001;
    private int nextEventId = 1;
    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private int nextGroupId = 1;
    /** When the set of groups last changed (yyyyMMddHHmmss), sent with the groups open to join. */
    private String groupsVersion = "";

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "host:port" to give the app's sharkey.server.host setting. */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    /** The verification code last sent to a phone, as the user would read it from the SMS. */
    public synchronized String codeSentTo(String nationCode, String mobile) {
        Code code = codes.get(nationCode + "-" + mobile);
        return code == null ? null : code.code;
    }

    /** The captcha last shown for a phone, as the user would read it from the image. */
    public synchronized String captchaFor(String nationCode, String mobile) {
        return captchas.get(nationCode + "-" + mobile);
    }

    /** The feedback a user sent, one "contact: content" line each. */
    public synchronized List<String> feedbackFrom(String userId) {
        List<String> lines = new ArrayList<String>();
        for (JsonObject feedback : accountsById.get(userId).feedback) {
            lines.add(str(feedback, "contact") + ": " + str(feedback, "content"));
        }
        return lines;
    }

    /** Holds a new app version; app update checks compare against the newest one. */
    public synchronized void putAppRelease(String version, String description, byte[] apk) {
        appRelease = new Release(version, description, putFile("app-" + version + ".apk", apk), apk.length);
    }

    /** Holds a firmware version for a device model; OTA checks compare against it. */
    public synchronized void putFirmware(String model, String version, byte[] bin) {
        firmware.put(model, new Release(version, model + " " + version, putFile("fw-" + model + "-" + version + ".bin", bin), bin.length));
    }

    /** Holds a file served by GET; returns its URL. */
    public synchronized String putFile(String name, byte[] content) {
        files.put(name, content);
        return "http://" + getHost() + "/files/" + name;
    }

    /** Offers a promotion activity; the newest is listed first. */
    public synchronized void putActivity(String id, String name, String url, String content) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", id);
        activity.addProperty("name", name);
        activity.addProperty("url", url);
        activity.addProperty("content", content);
        activity.addProperty("date", today(null));
        activities.add(activity);
    }

    public synchronized void putCityCode(String code, String name, String regionCode) {
        JsonObject city = new JsonObject();
        city.addProperty("code", code);
        city.addProperty("name", name);
        city.addProperty("regionCode", regionCode);
        cityCodes.add(city);
    }

    /**
     * A user creates a group and becomes its first member and admin; returns the group's id.
     * manageUrl is the page where the admin manages it (may be empty).
     */
    public synchronized String createGroup(String creatorId, String name, String introduction, String iconUrl, String manageUrl) {
        if (!accountsById.containsKey(creatorId)) {
            throw new IllegalArgumentException("no user " + creatorId);
        }
        Group group = new Group(String.valueOf(nextGroupId++), creatorId, name, introduction, iconUrl, manageUrl);
        group.members.put(creatorId, "0");
        groups.put(group.id, group);
        groupsVersion = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return group.id;
    }

    /** A member of the group posts a notice to it. */
    public synchronized void postNotice(String groupId, String userId, String content) {
        Group group = groups.get(groupId);
        if (group == null || !group.members.containsKey(userId)) {
            throw new IllegalArgumentException(userId + " is not in group " + groupId);
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", userId);
        notice.addProperty("content", content);
        notice.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        group.notices.add(notice);
    }

    public synchronized void putProduct(String type, String model, String name) {
        JsonObject product = new JsonObject();
        product.addProperty("type", type);
        product.addProperty("model", model);
        product.addProperty("name", name);
        products.add(product);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring("/files/".length()));
                }
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, new byte[0], "text/plain");
                return;
            }
            JsonObject request;
            try {
                request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, new byte[0], "text/plain");
                return;
            }
            JsonObject answer = answer(request);
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            exchange.close();
        }
    }

    /** The whole answer to one request: a head with the result code and, on success, a body. */
    synchronized JsonObject answer(JsonObject request) {
        JsonObject answer = new JsonObject();
        JsonObject head = new JsonObject();
        String code = "0000";
        JsonObject body = new JsonObject();
        try {
            operate(str(request, "op"), request, body);
        } catch (Refusal refusal) {
            code = refusal.code;
            body = refusal.body;
        }
        head.addProperty("resultCode", code);
        head.addProperty("resultMsg", "0000".equals(code) ? "success" : "refused");
        answer.add("head", head);
        if (body != null) {
            answer.add("body", body);
        }
        return answer;
    }

    private void operate(String op, JsonObject req, JsonObject body) throws Refusal {
        if ("checkMobile".equals(op)) {
            checkMobile(req);
        } else if ("sendSmsCode".equals(op)) {
            sendSmsCode(req);
        } else if ("checkSmsCode".equals(op)) {
            checkSmsCode(req);
        } else if ("register".equals(op)) {
            register(req, body);
        } else if ("login".equals(op)) {
            login(req, body);
        } else if ("captcha".equals(op)) {
            body.addProperty("image", captcha(str(req, "nationCode") + "-" + str(req, "mobile")));
        } else if ("resetPassword".equals(op)) {
            resetPassword(req);
        } else if ("productInfo".equals(op)) {
            JsonArray list = new JsonArray();
            for (JsonObject product : products) {
                list.add(product);
            }
            body.add("products", list);
        } else if ("appUpdate".equals(op)) {
            appUpdate(req, body);
        } else if ("otaCheck".equals(op)) {
            otaCheck(req, body);
        } else if ("activities".equals(op)) {
            JsonArray list = new JsonArray();
            for (int i = activities.size() - 1; i >= 0; i--) {
                list.add(activities.get(i));
            }
            body.add("data", wrap("activities", list));
        } else if ("cityCodes".equals(op)) {
            body.add("items", gson.toJsonTree(cityCodes));
        } else if ("codeLookup".equals(op)) {
            String message = CODE_MESSAGES.get(str(req, "code"));
            if (message == null) {
                throw new Refusal("0002");
            }
            body.addProperty("message", message);
        } else if ("crashLog".equals(op)) {
            crashLogs.add(str(req, "content"));
        } else {
            operateAsUser(op, auth(req), req, body);
        }
    }

    private void operateAsUser(String op, Account user, JsonObject req, JsonObject body) throws Refusal {
        if ("userInfo".equals(op)) {
            body.add("data", user.info());
        } else if ("activityList".equals(op)) {
            activityList(req, body);
        } else if ("setUserInfo".equals(op) || "setBodyInfo".equals(op) || "uploadUser".equals(op)) {
            user.update(req, "uploadUser".equals(op));
            body.add("user", user.info());
        } else if ("changePassword".equals(op)) {
            if (!user.passwordHash.equals(hash(str(req, "oldPassword")))) {
                throw new Refusal("0031");
            }
            user.passwordHash = hash(str(req, "newPassword"));
        } else if ("uploadAppInfo".equals(op)) {
            user.appInfo = req;
        } else if ("sportParam".equals(op)) {
            JsonObject data = new JsonObject();
            for (String key : new String[]{"birthday", "height", "sex", "goalSteps", "weight", "stepLength"}) {
                data.addProperty(key, user.profile.get(key));
            }
            body.add("data", data);
        } else if ("paramSet".equals(op)) {
            body.add("data", user.paramSet.deepCopy());
        } else if ("paramUpload".equals(op)) {
            for (String block : new String[]{"keySetting", "appKeySetting", "upServerSetting"}) {
                if (req.has(block) && req.get(block).isJsonObject()) {
                    JsonObject stored = user.paramSet.has(block) ? user.paramSet.getAsJsonObject(block) : new JsonObject();
                    for (Map.Entry<String, JsonElement> e : req.getAsJsonObject(block).entrySet()) {
                        stored.add(e.getKey(), e.getValue());
                    }
                    user.paramSet.add(block, stored);
                }
            }
        } else if ("softParamDownload".equals(op)) {
            if (user.softParams.isEmpty()) {
                throw new Refusal("0002");
            }
            JsonObject softParams = new JsonObject();
            softParams.add("values", gson.toJsonTree(new ArrayList<String>(user.softParams.values())));
            body.add("data", wrap("softParams", softParams));
        } else if ("softParamUpload".equals(op)) {
            for (JsonElement value : array(req, "alarms")) {
                String json = value.getAsString();
                for (String key : JsonParser.parseString(json).getAsJsonObject().keySet()) {
                    user.softParams.put(key, json);
                }
            }
        } else if ("eventDownload".equals(op)) {
            if (user.events.isEmpty()) {
                throw new Refusal("0002");
            }
            JsonArray events = new JsonArray();
            for (Map.Entry<String, String> e : user.events.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", e.getKey());
                item.addProperty("json", e.getValue());
                events.add(item);
            }
            body.add("data", wrap("events", events));
        } else if ("eventSync".equals(op)) {
            eventSync(user, req, body);
        } else {
            operateOnData(op, user, req, body);
        }
    }

    private void operateOnData(String op, Account user, JsonObject req, JsonObject body) throws Refusal {
        if ("deviceInfoUpload".equals(op)) {
            bindDevice(user, req);
        } else if ("deviceList".equals(op)) {
            JsonArray records = new JsonArray();
            for (Device device : devices.values()) {
                if (device.userId.equals(user.userId)) {
                    records.add(device.record());
                }
            }
            if (records.size() == 0) {
                throw new Refusal("0030");
            }
            body.add("records", records);
        } else if ("unbindDevice".equals(op)) {
            Device device = devices.get(str(req, "sn"));
            if (device == null || !device.userId.equals(user.userId)) {
                throw new Refusal("0002");
            }
            devices.remove(device.sn);
        } else if ("cardsUpload".equals(op)) {
            for (JsonElement element : array(req, "cards")) {
                JsonObject card = element.getAsJsonObject();
                String cardNo = String.valueOf(str(card, "cardNo"));
                JsonObject binding = new JsonObject();
                binding.addProperty("deviceSn", str(req, "sn"));
                binding.addProperty("aid", str(card, "aid"));
                binding.addProperty("cardName", str(card, "cardName"));
                binding.addProperty("issuer", str(card, "cardType"));
                binding.addProperty("mpan", cardNo);
                binding.addProperty("lastDigits", cardNo.substring(Math.max(0, cardNo.length() - 4)));
                binding.addProperty("statusCode", str(card, "cardStatus"));
                user.cards.put(str(req, "sn") + "/" + str(card, "aid"), binding);
            }
        } else if ("deviceCards".equals(op)) {
            body.add("cards", gson.toJsonTree(new ArrayList<JsonObject>(user.cards.values())));
        } else if ("bankInfo".equals(op)) {
            JsonObject bankInfo = null;
            for (JsonObject card : user.cards.values()) {
                if (String.valueOf(str(req, "sn")).equals(str(card, "deviceSn"))) {
                    bankInfo = new JsonObject();
                    bankInfo.addProperty("bankNo", str(card, "issuer"));
                    bankInfo.addProperty("cardName", str(card, "cardName"));
                    bankInfo.addProperty("cardNo", str(card, "mpan"));
                }
            }
            if (bankInfo == null) {
                throw new Refusal("0002");
            }
            body.add("bankInfo", bankInfo);
        } else if ("upAppInfoReport".equals(op)) {
            user.unionpayAppInfo.put(str(req, "sn"), str(req, "appInfo"));
        } else if ("upAppInfo".equals(op)) {
            String appInfo = user.unionpayAppInfo.get(str(req, "sn"));
            if (appInfo == null) {
                throw new Refusal("0002");
            }
            body.add("data", wrap("appInfo", appInfo));
        } else if ("tradeUpload".equals(op)) {
            for (JsonElement trade : array(req, "records")) {
                user.trades.add(trade.getAsJsonObject());
            }
        } else if ("sleepUpload".equals(op)) {
            for (String kind : new String[]{"results", "logs", "records"}) {
                for (JsonElement item : array(req, kind)) {
                    item.getAsJsonObject().addProperty("sn", str(req, "sn"));
                    user.sleep(kind).add(item.getAsJsonObject());
                }
            }
        } else if ("sleepResult".equals(op)) {
            JsonObject data = new JsonObject();
            data.add("results", user.sleepBetween("results", req));
            data.add("logs", user.sleepBetween("logs", req));
            if (data.getAsJsonArray("results").size() == 0 && data.getAsJsonArray("logs").size() == 0) {
                throw new Refusal("0036");
            }
            body.add("data", data);
        } else if ("sleepData".equals(op)) {
            JsonArray records = user.sleepBetween("records", req);
            if (records.size() == 0) {
                throw new Refusal("0036");
            }
            body.add("data", wrap("records", records));
        } else {
            operateOnHealth(op, user, req, body);
        }
    }

    private void operateOnHealth(String op, Account user, JsonObject req, JsonObject body) throws Refusal {
        if ("heartData".equals(op)) {
            heartData(user, req, body);
        } else if ("healthDownload".equals(op)) {
            JsonArray days = new JsonArray();
            String start = str(req, "startDate");
            String end = str(req, "endDate");
            for (JsonObject day : user.health(str(req, "type"))) {
                String date = str(day, "date");
                if (date != null && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                    days.add(day);
                }
            }
            if (days.size() == 0) {
                throw new Refusal("0002");
            }
            body.add("data", days);
        } else if ("pedoUpload".equals(op)) {
            List<JsonObject> stored = user.pedometer(str(req, "deviceId"));
            for (JsonElement record : array(req, "records")) {
                if (record.isJsonObject() && record.getAsJsonObject().has("timeInMillis")) {
                    stored.add(record.getAsJsonObject());
                }
            }
        } else if ("pedoDownload".equals(op)) {
            JsonArray records = new JsonArray();
            long since = req.has("since") ? req.get("since").getAsLong() : 0L;
            for (JsonObject record : user.pedometer(str(req, "deviceId"))) {
                if (record.has("timeInMillis") && record.get("timeInMillis").getAsLong() > since) {
                    records.add(record);
                }
            }
            if (records.size() == 0) {
                throw new Refusal("0002");
            }
            body.add("records", records);
        } else if ("feedback".equals(op)) {
            user.feedback.add(req);
        } else if ("dataReport".equals(op)) {
            // Type "00" is a like: the reporting user likes the user whose id is the value, once a day.
            for (JsonElement record : array(req, "records")) {
                JsonObject r = record.getAsJsonObject();
                Account liked = accountsById.get(str(r, "value"));
                if ("00".equals(str(r, "type")) && liked != null) {
                    liked.likers(str(r, "date")).add(user.userId);
                }
            }
        } else if ("vote".equals(op)) {
            // A vote is a like of today, as a reported like is; given a group, both users must be in it.
            Account voted = accountsById.get(str(req, "votedUserId"));
            if (voted == null) {
                throw new Refusal("0019");
            }
            String groupId = str(req, "groupId");
            Group group = groups.get(groupId);
            if (groupId != null && !groupId.isEmpty() && (group == null || !group.members.containsKey(user.userId)
                    || !group.members.containsKey(voted.userId))) {
                throw new Refusal("0050");
            }
            voted.likers(today(null)).add(user.userId);
        } else if ("userHomepage".equals(op)) {
            Account shown = accountsById.get(str(req, "queryUserId"));
            if (shown == null) {
                throw new Refusal("0019");
            }
            homepage(shown, accountsById.values(), body);
        } else if ("userRank".equals(op) || "sportRank".equals(op)) {
            rank(user, "userRank".equals(op) ? null : today(str(req, "date")), inArea(str(req, "cityCode")), body);
        } else if ("fileUrl".equals(op)) {
            String name = str(req, "fileName") + "-" + str(req, "fileVersion");
            if (!files.containsKey(name)) {
                throw new Refusal("0002");
            }
            body.addProperty("url", "http://" + getHost() + "/files/" + name);
        } else if (op.startsWith("group")) {
            operateOnGroup(op, user, req, body);
        } else {
            throw new Refusal("0001");
        }
    }

    private void operateOnGroup(String op, Account user, JsonObject req, JsonObject body) throws Refusal {
        if ("groupList".equals(op) || "groupSquare".equals(op)) {
            JsonArray list = new JsonArray();
            for (Group group : groups.values()) {
                if ("groupSquare".equals(op)) {
                    list.add(group.squareItem(user));
                } else if (group.members.containsKey(user.userId)) {
                    list.add(group.listItem(user));
                }
            }
            body.add("groups", list);
            if ("groupSquare".equals(op)) {
                body.addProperty("version", groupsVersion);
            }
            return;
        }
        Group group = groups.get(str(req, "groupId"));
        if ("groupJoin".equals(op)) {
            if (group == null) {
                throw new Refusal("0002");
            }
            if (group.members.containsKey(user.userId)) {
                throw new Refusal("0051");
            }
            group.members.put(user.userId, "0");
            return;
        }
        if (group == null || !group.members.containsKey(user.userId)) {
            throw new Refusal("0050");
        }
        if ("groupQuit".equals(op)) {
            group.members.remove(user.userId);
        } else if ("groupSwitch".equals(op)) {
            group.members.put(user.userId, "0".equals(str(req, "switchFlag")) ? "0" : "1");
        } else if ("groupDetail".equals(op)) {
            body.addProperty("groupName", group.name);
            body.addProperty("iconUrl", group.iconUrl);
            body.addProperty("introduction", group.introduction);
            body.addProperty("memberCount", String.valueOf(group.members.size()));
            body.addProperty("isAdmin", group.adminFlag(user));
            body.addProperty("hasManageRight", group.adminFlag(user));
            body.addProperty("manageUrl", group.creatorId.equals(user.userId) ? group.manageUrl : "");
            body.addProperty("switchFlag", group.members.get(user.userId));
        } else if ("groupHomepage".equals(op)) {
            Account shown = accountsById.get(str(req, "queryUserId"));
            if (shown == null || !group.members.containsKey(shown.userId)) {
                throw new Refusal("0050");
            }
            List<Account> members = new ArrayList<Account>();
            for (String id : group.members.keySet()) {
                members.add(accountsById.get(id));
            }
            homepage(shown, members, body);
            body.addProperty("voteState", shown.likers(today(null)).contains(user.userId) ? "1" : "0");
        } else if ("groupMembers".equals(op)) {
            List<JsonObject> members = new ArrayList<JsonObject>();
            for (String id : group.members.keySet()) {
                Account member = accountsById.get(id);
                JsonObject row = new JsonObject();
                row.addProperty("userId", id);
                row.addProperty("nickName", member.groupNickName());
                row.addProperty("iconUrl", member.profile.get("avatar"));
                members.add(row);
            }
            body.addProperty("creatorId", group.creatorId);
            page(members, req, Group.MEMBERS_PAGE, "members", body);
        } else if ("groupNotices".equals(op)) {
            List<JsonObject> notices = new ArrayList<JsonObject>();
            for (int i = group.notices.size() - 1; i >= 0; i--) {
                JsonObject notice = group.notices.get(i).deepCopy();
                Account poster = accountsById.get(str(notice, "userId"));
                notice.addProperty("nickName", poster.profile.get("nickName"));
                notice.addProperty("avatar", poster.profile.get("avatar"));
                notices.add(notice);
            }
            if (notices.isEmpty()) {
                throw new Refusal("0002");
            }
            page(notices, req, Group.ROWS_PAGE, "rows", body);
        } else if ("groupRank".equals(op)) {
            List<Account> members = new ArrayList<Account>();
            for (String id : group.members.keySet()) {
                members.add(accountsById.get(id));
            }
            String date = today(null);
            List<Account> ranked = ranked(members, date);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (int i = 0; i < ranked.size(); i++) {
                rows.add(ranked.get(i).rankRow(i + 1, date, user));
            }
            page(rows, req, Group.ROWS_PAGE, "rows", body);
            JsonObject like = group.lastLike(user);
            if (like != null) {
                body.add("like", like);
            }
        } else {
            throw new Refusal("0001");
        }
    }

    /**
     * Every activity id, newest first, with the activities of the comma-separated ids asked for, or
     * of the first page when none are asked for.
     */
    private void activityList(JsonObject req, JsonObject body) throws Refusal {
        JsonArray ids = new JsonArray();
        Map<String, JsonObject> byId = new HashMap<String, JsonObject>();
        for (int i = activities.size() - 1; i >= 0; i--) {
            ids.add(str(activities.get(i), "id"));
            byId.put(str(activities.get(i), "id"), activities.get(i));
        }
        String asked = str(req, "ids");
        List<String> wanted = new ArrayList<String>();
        if (asked == null || asked.isEmpty()) {
            for (int i = 0; i < Math.min(ACTIVITY_PAGE, ids.size()); i++) {
                wanted.add(ids.get(i).getAsString());
            }
        } else {
            Collections.addAll(wanted, asked.split(","));
        }
        JsonArray items = new JsonArray();
        for (String id : wanted) {
            if (byId.containsKey(id.trim())) {
                items.add(byId.get(id.trim()));
            }
        }
        if (items.size() == 0) {
            throw new Refusal("0002");
        }
        body.add("ids", ids);
        body.add("items", items);
    }

    /** A user's avatar, likes and steps of today, and ranks among the given users today and over all days ("0": not ranked). */
    private static void homepage(Account shown, Collection<Account> among, JsonObject body) {
        String date = today(null);
        body.addProperty("avatarUrl", shown.profile.get("avatar"));
        body.addProperty("zanCount", String.valueOf(shown.likers(date).size()));
        body.addProperty("stepToday", String.valueOf(shown.stepsOf(date)));
        body.addProperty("rankToday", String.valueOf(ranked(among, date).indexOf(shown) + 1));
        body.addProperty("stepTotal", String.valueOf(shown.stepsOf(null)));
        body.addProperty("rankHistory", String.valueOf(ranked(among, null).indexOf(shown) + 1));
    }

    /** Puts the request's page (from 1) of the items into the body under the key, and whether more follow. */
    private static void page(List<JsonObject> items, JsonObject req, int size, String key, JsonObject body) {
        int page = req.has("page") ? Math.max(1, req.get("page").getAsInt()) : 1;
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(from, to)) {
            list.add(item);
        }
        body.add(key, list);
        body.addProperty("hasMore", to < items.size());
    }

    private void checkMobile(JsonObject req) throws Refusal {
        String mobile = str(req, "mobile");
        if (!validMobile(mobile)) {
            throw new Refusal("0026");
        }
        if (accountsByPhone.containsKey(str(req, "nationCode") + "-" + mobile)) {
            throw new Refusal("0010");
        }
    }

    private void sendSmsCode(JsonObject req) throws Refusal {
        String mobile = str(req, "mobile");
        if (!validMobile(mobile)) {
            throw new Refusal("0006");
        }
        Code code = new Code(String.format("%06d", random.nextInt(1000000)), System.currentTimeMillis());
        codes.put(str(req, "nationCode") + "-" + mobile, code);
        System.out.println("stand-in server: SMS code for +" + str(req, "nationCode") + " " + mobile + ": " + code.code);
    }

    private void checkSmsCode(JsonObject req) throws Refusal {
        Code code = codes.get(str(req, "nationCode") + "-" + str(req, "mobile"));
        if (code == null) {
            throw new Refusal("0009");
        }
        if (System.currentTimeMillis() - code.sentAt > CODE_LIFETIME_MS) {
            throw new Refusal("0008");
        }
        if (!code.code.equals(str(req, "code"))) {
            throw new Refusal("0007");
        }
        code.checked = true;
    }

    /** Takes the checked code of a phone; without one the phone was not verified. */
    private void useCheckedCode(String phone) throws Refusal {
        Code code = codes.get(phone);
        if (code == null || !code.checked) {
            throw new Refusal("0009");
        }
        codes.remove(phone);
    }

    private void register(JsonObject req, JsonObject body) throws Refusal {
        String phone = str(req, "nationCode") + "-" + str(req, "mobile");
        if (accountsByPhone.containsKey(phone)) {
            throw new Refusal("0010");
        }
        if (!validMobile(str(req, "mobile")) || str(req, "password") == null || str(req, "password").isEmpty()) {
            throw new Refusal("0026");
        }
        useCheckedCode(phone);
        Account account = new Account(String.valueOf(nextUserId++), str(req, "nationCode"), str(req, "mobile"), hash(str(req, "password")));
        accountsByPhone.put(phone, account);
        accountsById.put(account.userId, account);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userId", account.userId);
        userInfo.addProperty("token", issueToken(account));
        body.add("userInfo", userInfo);
    }

    private void login(JsonObject req, JsonObject body) throws Refusal {
        Account account = accountsByPhone.get(str(req, "nationCode") + "-" + str(req, "mobile"));
        if (account == null) {
            throw new Refusal("0019");
        }
        if (account.failures >= MAX_LOGIN_FAILURES) {
            throw new Refusal("0028");
        }
        String phone = str(req, "nationCode") + "-" + str(req, "mobile");
        if (account.failures >= CAPTCHA_AFTER_FAILURES
                && (!captchas.containsKey(phone) || !captchas.remove(phone).equalsIgnoreCase(String.valueOf(str(req, "captcha"))))) {
            throw new Refusal("0011");
        }
        JsonObject data = new JsonObject();
        if (!account.passwordHash.equals(hash(str(req, "password")))) {
            account.failures++;
            if (account.failures >= MAX_LOGIN_FAILURES) {
                throw new Refusal("0028");
            }
            data.addProperty("remainingTime", String.valueOf(MAX_LOGIN_FAILURES - account.failures));
            throw new Refusal("0012", wrap("data", data));
        }
        account.failures = 0;
        data.addProperty("userId", account.userId);
        data.addProperty("token", issueToken(account));
        data.addProperty("sessionId", Long.toHexString(random.nextLong()));
        data.addProperty("host", getHost());
        body.add("data", data);
    }

    private void resetPassword(JsonObject req) throws Refusal {
        String phone = str(req, "nationCode") + "-" + str(req, "mobile");
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            throw new Refusal("0019");
        }
        useCheckedCode(phone);
        account.passwordHash = hash(str(req, "password"));
        account.failures = 0;
        tokens.values().remove(account.userId);
    }

    /** A new four-digit captcha for the phone, as a base64 PNG of its digits. */
    private String captcha(String phone) {
        String text = String.format("%04d", random.nextInt(10000));
        captchas.put(phone, text);
        int scale = 4;
        BufferedImage image = new BufferedImage((text.length() * 6 + 1) * scale, 9 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            int[] rows = DIGITS[text.charAt(i) - '0'];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((rows[row] >> (4 - col) & 1) == 1) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                image.setRGB(((i * 6 + 1 + col) * scale) + dx, ((row + 1) * scale) + dy, 0x202060);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A new token for the account; any token it had before stops working. */
    private String issueToken(Account account) {
        tokens.values().remove(account.userId);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        tokens.put(token, account.userId);
        return token;
    }

    /** The account whose user id and token the request carries, or "0029". */
    private Account auth(JsonObject req) throws Refusal {
        String token = str(req, "token");
        String userId = token == null ? null : tokens.get(token);
        if (userId == null || !userId.equals(str(req, "userId"))) {
            throw new Refusal("0029");
        }
        return accountsById.get(userId);
    }

    private void eventSync(Account user, JsonObject req, JsonObject body) {
        for (JsonElement id : array(req, "deleted")) {
            user.events.remove(id.getAsString());
        }
        for (JsonElement edited : array(req, "edited")) {
            String id = str(edited.getAsJsonObject(), "eventId");
            if (user.events.containsKey(id)) {
                user.events.put(id, str(edited.getAsJsonObject(), "eventJson"));
            }
        }
        JsonArray ids = new JsonArray();
        for (JsonElement added : array(req, "added")) {
            String id = String.valueOf(nextEventId++);
            user.events.put(id, added.getAsString());
            ids.add(id);
        }
        body.add("eventSet", wrap("eventIds", wrap("idList", ids)));
    }

    private void bindDevice(Account user, JsonObject req) throws Refusal {
        String sn = str(req, "sn");
        if (sn == null || sn.isEmpty()) {
            throw new Refusal("0001");
        }
        Device device = devices.get(sn);
        if (device != null && !device.userId.equals(user.userId)) {
            throw new Refusal("0041");
        }
        if (device == null) {
            boolean first = true;
            for (Device d : devices.values()) {
                first &= !d.userId.equals(user.userId);
            }
            device = new Device(sn, user.userId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), first);
            devices.put(sn, device);
        }
        String json = str(req, "json");
        if ((json == null || json.isEmpty()) && device.info.has("json")) {
            req.add("json", device.info.get("json"));
        }
        device.info = req;
    }

    private void heartData(Account user, JsonObject req, JsonObject body) throws Refusal {
        String type = str(req, "type");
        if ("01".equals(type) || "02".equals(type)) {
            for (JsonElement day : array(req, "days")) {
                JsonObject d = day.getAsJsonObject();
                List<JsonObject> stored = user.health(type);
                for (int i = stored.size() - 1; i >= 0; i--) {
                    if (String.valueOf(str(stored.get(i), "date")).equals(str(d, "date"))) {
                        stored.remove(i);
                    }
                }
                d.addProperty("deviceId", str(req, "deviceId"));
                d.addProperty("sn", str(req, "sn"));
                stored.add(d);
            }
        } else {
            String earliest = null;
            for (JsonObject day : user.health("03".equals(type) ? "01" : "02")) {
                String date = str(day, "date");
                if (date != null && (earliest == null || date.compareTo(earliest) < 0)) {
                    earliest = date;
                }
            }
            if (earliest == null) {
                throw new Refusal("0002");
            }
            body.add("data", wrap("earliestDate", earliest));
        }
    }

    static String today(String date) {
        return date == null || date.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : date;
    }

    /**
     * Ranks the users among them with uploaded steps by those of the date (the days of their step
     * records' times, in this server's time zone), or by all of them when the date is null.
     */
    private void rank(final Account user, final String date, Collection<Account> among, JsonObject body) {
        List<Account> ranked = ranked(among, date);
        JsonArray rows = new JsonArray();
        JsonObject myRank = null;
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = ranked.get(i).rankRow(i + 1, date, user);
            rows.add(row);
            if (ranked.get(i) == user) {
                myRank = row;
            }
        }
        if (myRank == null) {
            myRank = user.rankRow(0, date, user);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        data.add("myRank", myRank);
        data.addProperty("title", date == null ? "total" : date);
        data.addProperty("overseasTitle", date == null ? "total" : date);
        body.add("data", data);
    }

    /** The accounts with a band in the city of the code (as the band gave it); all of them when null. */
    private Collection<Account> inArea(String cityCode) {
        if (cityCode == null) {
            return accountsById.values();
        }
        Set<Account> among = new HashSet<Account>();
        for (Device device : devices.values()) {
            if (cityCode.equals(str(device.info, "cityCode"))) {
                among.add(accountsById.get(device.userId));
            }
        }
        return among;
    }

    /** The accounts with steps on the date (all steps when null), most steps first. */
    static List<Account> ranked(Collection<Account> accounts, final String date) {
        List<Account> ranked = new ArrayList<Account>();
        for (Account account : accounts) {
            if (account.stepsOf(date) > 0) {
                ranked.add(account);
            }
        }
        Collections.sort(ranked, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                int bySteps = Integer.compare(b.stepsOf(date), a.stepsOf(date));
                return bySteps != 0 ? bySteps : a.userId.compareTo(b.userId);
            }
        });
        return ranked;
    }

    private void appUpdate(JsonObject req, JsonObject body) {
        JsonObject data = new JsonObject();
        boolean newer = appRelease != null && compareVersions(appRelease.version, str(req, "version")) > 0;
        data.addProperty("status", newer ? "0" : "1");
        if (appRelease != null) {
            data.addProperty("latestVersion", appRelease.version);
            data.addProperty("downloadUrl", newer ? appRelease.url : "");
            data.addProperty("description", appRelease.description);
            data.addProperty("binSize", String.valueOf(appRelease.size));
        }
        body.add("data", data);
    }

    private void otaCheck(JsonObject req, JsonObject body) {
        Release release = firmware.get(str(req, "model"));
        JsonObject data = new JsonObject();
        boolean newer = release != null && compareVersions(release.version, str(req, "version")) > 0;
        data.addProperty("status", newer ? "0" : "1");
        data.addProperty("newVersion", newer ? release.version : "");
        data.addProperty("newVersionDesc", newer ? release.description : "");
        data.addProperty("downloadUrl", newer ? release.url : "");
        data.addProperty("newVersionBt", "");
        data.addProperty("newVersionDescBt", "");
        data.addProperty("downloadUrlBt", "");
        data.addProperty("binSize", newer ? String.valueOf(release.size) : "0");
        body.add("data", data);
    }

    /** Compares dotted versions ("1.2.10" > "1.2.9"); a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        if (b == null || b.isEmpty()) {
            return a == null || a.isEmpty() ? 0 : 1;
        }
        if (a == null || a.isEmpty()) {
            return -1;
        }
        String[] pa = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] pb = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("[0-9]{5,15}");
    }

    static String hash(String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject wrap(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** An answer other than "0000", with the body that goes with it, if any. */
    static class Refusal extends Exception {
        final String code;
        final JsonObject body;

        Refusal(String code) {
            this(code, null);
        }

        Refusal(String code, JsonObject body) {
            super(code);
            this.code = code;
            this.body = body;
        }
    }

    static class Code {
        final String code;
        final long sentAt;
        boolean checked;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    static class Release {
        final String version;
        final String description;
        final String url;
        final int size;

        Release(String version, String description, String url, int size) {
            this.version = version;
            this.description = description;
            this.url = url;
            this.size = size;
        }
    }

    static class Device {
        final String sn;
        final String userId;
        final String bindDate;
        final boolean main;
        JsonObject info = new JsonObject();

        Device(String sn, String userId, String bindDate, boolean main) {
            this.sn = sn;
            this.userId = userId;
            this.bindDate = bindDate;
            this.main = main;
        }

        /** The device list record: the device's own JSON and how it is bound. */
        JsonObject record() {
            JsonObject detail = new JsonObject();
            detail.addProperty("name", str(info, "name"));
            detail.addProperty("address", str(info, "mac"));
            detail.addProperty("kind", str(info, "model"));
            detail.addProperty("serial_number", sn);
            detail.addProperty("identifier", str(info, "deviceId"));
            detail.addProperty("extraData", str(info, "extraData"));
            String json = str(info, "json");
            if (json != null && !json.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    detail.add(e.getKey(), e.getValue());
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("json", detail.toString());
            record.addProperty("userId", userId);
            record.addProperty("bindDate", bindDate);
            record.addProperty("remark", "");
            record.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            record.addProperty("mainFlag", main ? "0" : "1");
            return record;
        }
    }

    /** A group: its members in the order they joined (with each one's information switch) and its notices. */
    class Group {
        static final int MEMBERS_PAGE = 20;
        static final int ROWS_PAGE = 10;
        final String id;
        final String creatorId;
        final String name;
        final String introduction;
        final String iconUrl;
        final String manageUrl;
        final Map<String, String> members = new LinkedHashMap<String, String>();
        final List<JsonObject> notices = new ArrayList<JsonObject>();

        Group(String id, String creatorId, String name, String introduction, String iconUrl, String manageUrl) {
            this.id = id;
            this.creatorId = creatorId;
            this.name = name;
            this.introduction = introduction;
            this.iconUrl = iconUrl;
            this.manageUrl = manageUrl;
        }

        String adminFlag(Account user) {
            return creatorId.equals(user.userId) ? "1" : "0";
        }

        /** The group in the list of the user's groups. */
        JsonObject listItem(Account user) {
            JsonObject item = new JsonObject();
            item.addProperty("groupId", id);
            item.addProperty("groupName", name);
            item.addProperty("groupImg", iconUrl);
            item.addProperty("easemobGroupId", "group" + id);
            item.addProperty("groupNickName", user.groupNickName());
            item.addProperty("isGroupAdmin", adminFlag(user));
            return item;
        }

        /** The group in the list of groups open to join. */
        JsonObject squareItem(Account user) {
            JsonObject item = new JsonObject();
            item.addProperty("groupId", Long.parseLong(id));
            item.addProperty("groupType", "2");
            item.addProperty("groupName", name);
            item.addProperty("groupIconUrl", iconUrl);
            item.addProperty("groupIntroduction", introduction);
            item.addProperty("groupNickName", user.groupNickName());
            item.addProperty("isGroupAdmin", adminFlag(user));
            item.addProperty("easemobGroupId", "group" + id);
            return item;
        }

        /** The members of this group who liked the user on the latest day any did (yyyyMMdd), or null. */
        JsonObject lastLike(Account user) {
            String day = null;
            for (Map.Entry<String, Set<String>> e : user.likes.entrySet()) {
                for (String liker : e.getValue()) {
                    if (members.containsKey(liker) && e.getKey() != null && (day == null || e.getKey().compareTo(day) > 0)) {
                        day = e.getKey();
                    }
                }
            }
            if (day == null) {
                return null;
            }
            List<String> names = new ArrayList<String>();
            for (String liker : user.likes.get(day)) {
                if (members.containsKey(liker)) {
                    String nickName = accountsById.get(liker).profile.get("nickName");
                    names.add(nickName == null ? liker : nickName);
                }
            }
            Collections.sort(names);
            JsonObject like = new JsonObject();
            like.addProperty("content", String.join(", ", names));
            like.addProperty("voteDate", day.replace("-", ""));
            return like;
        }
    }

    class Account {
        final String userId;
        final String nationCode;
        final String mobile;
        String passwordHash;
        int failures;
        final Map<String, String> profile = new HashMap<String, String>();
        JsonObject appInfo;
        final JsonObject paramSet = new JsonObject();
        final Map<String, String> softParams = new LinkedHashMap<String, String>();
        final Map<String, String> events = new LinkedHashMap<String, String>();
        final Map<String, JsonObject> cards = new LinkedHashMap<String, JsonObject>();
        final Map<String, String> unionpayAppInfo = new HashMap<String, String>();
        final List<JsonObject> trades = new ArrayList<JsonObject>();
        final Map<String, List<JsonObject>> sleep = new HashMap<String, List<JsonObject>>();
        final Map<String, List<JsonObject>> health = new HashMap<String, List<JsonObject>>();
        final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
        final Map<String, List<JsonObject>> pedometer = new HashMap<String, List<JsonObject>>();
        final List<JsonObject> feedback = new ArrayList<JsonObject>();

        Account(String userId, String nationCode, String mobile, String passwordHash) {
            this.userId = userId;
            this.nationCode = nationCode;
            this.mobile = mobile;
            this.passwordHash = passwordHash;
        }

        /** The name the user goes by in groups: the nickname, or the mobile number while there is none. */
        String groupNickName() {
            String nickName = profile.get("nickName");
            return nickName == null ? mobile : nickName;
        }

        JsonObject info() {
            JsonObject info = new JsonObject();
            info.addProperty("userId", userId);
            info.addProperty("userName", profile.get("userName"));
            info.addProperty("phone", mobile);
            info.addProperty("nickName", profile.get("nickName"));
            info.addProperty("email", profile.get("email"));
            info.addProperty("avatar", profile.get("avatar"));
            return info;
        }

        /** Takes the non-empty profile values of the request; an uploaded "data" is the user name. */
        void update(JsonObject req, boolean userNameUpload) {
            if (userNameUpload) {
                profile.put("userName", str(req, "data"));
                return;
            }
            for (String key : new String[]{"userName", "email", "nickName", "avatar", "birthday", "sex",
                    "height", "weight", "stepLength", "goalSteps"}) {
                String value = str(req, key);
                if (value != null && !value.isEmpty()) {
                    profile.put(key, value);
                }
            }
        }

        List<JsonObject> sleep(String kind) {
            if (!sleep.containsKey(kind)) {
                sleep.put(kind, new ArrayList<JsonObject>());
            }
            return sleep.get(kind);
        }

        /** Sleep items of the request's device whose time falls in its date range. */
        JsonArray sleepBetween(String kind, JsonObject req) {
            JsonArray out = new JsonArray();
            String start = str(req, "startDate");
            String end = str(req, "endDate") + "\uffff";
            for (JsonObject item : sleep(kind)) {
                String time = str(item, "time");
                if (String.valueOf(str(req, "sn")).equals(str(item, "sn")) && time != null
                        && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                    out.add(item);
                }
            }
            return out;
        }

        List<JsonObject> pedometer(String deviceId) {
            if (!pedometer.containsKey(deviceId)) {
                pedometer.put(deviceId, new ArrayList<JsonObject>());
            }
            return pedometer.get(deviceId);
        }

        List<JsonObject> health(String type) {
            if (!health.containsKey(type)) {
                health.put(type, new ArrayList<JsonObject>());
            }
            return health.get(type);
        }

        int stepsOf(String date) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            int total = 0;
            for (List<JsonObject> records : pedometer.values()) {
                for (JsonObject record : records) {
                    if (date == null || date.equals(day.format(new Date(record.get("timeInMillis").getAsLong())))) {
                        total += record.has("steps") ? record.get("steps").getAsInt() : 0;
                    }
                }
            }
            return total;
        }

        Set<String> likers(String date) {
            if (!likes.containsKey(date)) {
                likes.put(date, new HashSet<String>());
            }
            return likes.get(date);
        }

        JsonObject rankRow(int rank, String date, Account asking) {
            String day = today(date);
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("nickName", profile.get("nickName"));
            row.addProperty("avatar", profile.get("avatar"));
            row.addProperty("rank", String.valueOf(rank));
            row.addProperty("steps", String.valueOf(stepsOf(date)));
            row.addProperty("likeCount", String.valueOf(likers(day).size()));
            row.addProperty("praiseState", likers(day).contains(asking.userId) ? "1" : "0");
            return row;
        }
    }
}
