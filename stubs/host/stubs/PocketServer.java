package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for Pocket's PHP backend (ApiConfig.BASE), which can't be had: the JDK's HttpServer on 127.0.0.1
 * answering every endpoint of ApiInterface with BaseResponse JSON {status, msg, data} and the HTTP codes Worker
 * checks. State is kept in memory; it starts from stubs/pocket-data.json. Google's check of the id token is not
 * rebuilt: the token's unsigned JWT payload is read as it stands.
 * Run: java stubs.PocketServer PORT (0 for any free port), or PocketServer.start(port) in-process.
 */
public class PocketServer {

    private static final int WALLET_PAGE = 10;
    private static final int CHAT_PAGE = 25;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final byte[] image;
    private final Map<String, User> usersBySub = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Set<String> creditedTids = new HashSet<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> redeems = new ArrayList<>();
    private final List<JsonObject> claims = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();

    private static class User {
        int id;
        String email, name, picture, referCode, fcm;
        User referredBy;
        double credit, total, redeem;
        List<JsonObject> transactions = new ArrayList<>();
    }

    public static void main(String[] args) throws IOException {
        PocketServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Pocket server at " + server.base());
    }

    public static PocketServer start(int port) throws IOException {
        return new PocketServer(port);
    }

    private PocketServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
        String text = new String(Files.readAllBytes(new File("stubs/pocket-data.json").toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        image = png.toByteArray();
        server.createContext("/v1/", this::handle);
        server.start();
    }

    /** The URL the app takes as its api.base setting. */
    public String base() {
        return base;
    }

    /** The data the server answers from, live: a change shows in the next answer. */
    public JsonObject data() {
        return data;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/v1/".length());
        try {
            if (path.equals("image.png")) {
                send(ex, 200, "image/png", image);
                return;
            }
            Map<String, Part> parts = Part.parse(ex);
            synchronized (this) {
                route(ex, path, parts);
            }
        } catch (RuntimeException e) {
            reply(ex, 400, false, String.valueOf(e.getMessage()), null);
        }
    }

    private void route(HttpExchange ex, String path, Map<String, Part> parts) throws IOException {
        switch (path) {
            case "terms":
                reply(ex, 200, true, "", data.get("terms"));
                return;
            case "privacy-policy":
                reply(ex, 200, true, "", data.get("privacy"));
                return;
            case "version.php":
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("settings").entrySet())
                    version.add(e.getKey(), e.getValue());
                reply(ex, 200, true, "", version);
                return;
            case "google.php":
                googleLogin(ex, text(parts, "token"), text(parts, "code"));
                return;
        }
        User user = sessions.get(text(parts, "token"));
        if (user == null) {
            reply(ex, 401, false, "Unauthorised", null);
            return;
        }
        switch (path) {
            case "getProfile.php":
                JsonObject profile = figures(user, "credits");
                profile.add("settings", data.get("settings"));
                reply(ex, 200, true, "", profile);
                break;
            case "getWallet.php":
                page(ex, user.transactions, text(parts, "id"), WALLET_PAGE, "transactions");
                break;
            case "getRedeemAmounts.php":
                reply(ex, 200, true, "", data.get("redeem_amounts"));
                break;
            case "withdrawMoney.php":
                withdraw(ex, user, text(parts, "type"), text(parts, "data"), text(parts, "rid"));
                break;
            case "addMyTransaction.php":
                addTransaction(ex, user, decrypt(text(parts, "data")));
                break;
            case "getMessages.php":
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject m : messages)
                    if (m.get("owner").getAsInt() == user.id) mine.add(m);
                page(ex, mine, text(parts, "id"), CHAT_PAGE, "chat");
                break;
            case "contact.php":
                String msg = text(parts, "message").trim();
                if (msg.isEmpty()) {
                    reply(ex, 400, false, "Empty message", null);
                } else {
                    message(user, user.id, msg).addProperty("tid", text(parts, "tid"));
                    reply(ex, 200, true, "Message sent", null);
                }
                break;
            case "addReferral.php":
                User referrer = byReferCode(text(parts, "code"));
                if (referrer == null || referrer == user) {
                    reply(ex, 200, false, "Invalid referral code", null);
                } else {
                    user.referredBy = referrer;
                    reply(ex, 200, true, "Referral code applied", null);
                }
                break;
            case "updateUser.php":
                user.fcm = text(parts, "fcm");
                reply(ex, 200, true, "Updated", null);
                break;
            case "getHomeData.php":
                JsonObject home = new JsonObject();
                home.add("sliders", data.get("sliders"));
                home.add("home", data.get("home"));
                reply(ex, 200, true, "", encrypt(home.toString()));
                break;
            case "requestClaim.php":
                Part file = parts.get("file");
                if (file == null || file.bytes.length == 0) {
                    reply(ex, 400, false, "No image", null);
                    break;
                }
                JsonObject claim = new JsonObject();
                claim.addProperty("uid", user.id);
                claim.addProperty("data", text(parts, "data"));
                claim.addProperty("file", file.filename);
                claim.addProperty("size", file.bytes.length);
                claims.add(claim);
                reply(ex, 201, true, "Claim received", null);
                break;
            default:
                reply(ex, 404, false, "Not found", null);
        }
    }

    private void googleLogin(HttpExchange ex, String token, String code) throws IOException {
        JsonObject claims;
        try {
            String payload = token.split("\\.")[1];
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(ex, 401, false, "Invalid token", null);
            return;
        }
        String sub = claims.get("sub").getAsString();
        User user = usersBySub.get(sub);
        boolean created = user == null;
        if (created) {
            user = new User();
            user.id = ids.incrementAndGet();
            user.referCode = "PK" + (1000 + user.id);
            user.referredBy = byReferCode(code);
            usersBySub.put(sub, user);
            message(user, 0, data.get("support_welcome").getAsString());
        }
        user.email = str(claims, "email");
        user.name = str(claims, "name");
        user.picture = str(claims, "picture");
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        JsonObject login = figures(user, "credit");
        login.addProperty("token", session);
        login.addProperty("name", user.name);
        login.addProperty("email", user.email);
        login.addProperty("image", user.picture);
        login.addProperty("referCode", user.referCode);
        login.add("settings", data.get("settings"));
        reply(ex, created ? 201 : 200, true, "", encrypt(login.toString()));
    }

    private void withdraw(HttpExchange ex, User user, String type, String details, String rid) throws IOException {
        JsonObject amount = null;
        for (JsonElement e : data.getAsJsonArray("redeem_amounts"))
            if (e.getAsJsonObject().get("id").getAsString().equals(rid)) amount = e.getAsJsonObject();
        String[] methods = {"UPI", "Paytm", "bank account"};
        boolean valid = amount != null && type.matches("[012]") && !details.trim().isEmpty();
        if (valid && type.equals("2")) {
            JsonObject bank = gson.fromJson(details, JsonObject.class);
            valid = !str(bank, "account").isEmpty() && !str(bank, "ifsc").isEmpty() && !str(bank, "name").isEmpty();
        }
        if (!valid) {
            reply(ex, 200, false, "Invalid redeem request", figures(user, "credit"));
            return;
        }
        double value = amount.get("amount").getAsDouble();
        if (user.credit < value) {
            reply(ex, 200, false, "Insufficient balance to redeem ₹" + amount.get("amount").getAsString(), figures(user, "credit"));
            return;
        }
        user.credit -= value;
        user.total += value;
        user.redeem += value;
        String method = methods[Integer.parseInt(type)];
        transaction(user, "Redeemed to " + method, value, 1);
        JsonObject redeem = new JsonObject();
        redeem.addProperty("uid", user.id);
        redeem.addProperty("type", type);
        redeem.addProperty("data", details);
        redeem.addProperty("amount", value);
        redeems.add(redeem);
        reply(ex, 200, true, "Your redeem request of ₹" + amount.get("amount").getAsString() + " to your " + method + " is under review.", figures(user, "credit"));
    }

    private void addTransaction(HttpExchange ex, User user, String entityJson) throws IOException {
        JsonObject entity = JsonParser.parseString(entityJson).getAsJsonObject();
        JsonObject offer = null;
        for (JsonElement section : data.getAsJsonArray("home"))
            for (JsonElement o : section.getAsJsonObject().getAsJsonArray("list"))
                if (o.getAsJsonObject().get("id").getAsInt() == entity.get("id").getAsInt()) offer = o.getAsJsonObject();
        if (offer == null || !offer.get("pkg").getAsString().equals(str(entity, "pkg"))) {
            reply(ex, 404, false, "Unknown offer", null);
            return;
        }
        String tid = str(entity, "tid");
        if (!creditedTids.add(user.id + "/" + tid)) {
            reply(ex, 201, false, "Already credited", null);
            return;
        }
        double amount = offer.get("amount").getAsDouble();
        user.credit += amount;
        transaction(user, "Installed " + offer.get("title").getAsString(), amount, 2);
        reply(ex, 201, true, "Credited", null);
    }

    private void page(HttpExchange ex, List<JsonObject> items, String id, int size, String name) throws IOException {
        int before = id.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(id);
        JsonArray page = new JsonArray();
        int last = before == Integer.MAX_VALUE ? 0 : before;
        for (int i = items.size() - 1; i >= 0 && page.size() < size; i--) {
            int itemId = items.get(i).get("id").getAsInt();
            if (itemId < before) {
                page.add(items.get(i));
                last = itemId;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", last);
        result.add(name, page);
        reply(ex, 200, true, "", result);
    }

    private JsonObject figures(User user, String creditName) {
        JsonObject figures = new JsonObject();
        figures.addProperty(creditName, user.credit);
        figures.addProperty("total", user.total);
        figures.addProperty("redeem", user.redeem);
        return figures;
    }

    private void transaction(User user, String msg, double amount, int type) {
        JsonObject t = new JsonObject();
        t.addProperty("id", ids.incrementAndGet());
        t.addProperty("msg", msg);
        t.addProperty("amount", amount);
        t.addProperty("type", type);
        t.addProperty("created_at", now());
        user.transactions.add(t);
    }

    private JsonObject message(User owner, int uid, String msg) {
        JsonObject m = new JsonObject();
        m.addProperty("id", ids.incrementAndGet());
        m.addProperty("owner", owner.id);
        m.addProperty("uid", uid);
        m.addProperty("touid", uid == 0 ? owner.id : 0);
        m.addProperty("msg", msg);
        m.addProperty("readed", 0);
        m.addProperty("created_at", now());
        messages.add(m);
        return m;
    }

    private User byReferCode(String code) {
        for (User u : usersBySub.values())
            if (u.referCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String text(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        return part == null ? "" : new String(part.bytes, StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(data.get("key").getAsString().getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    private String encrypt(String text) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String text) {
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("Data does not decrypt");
        }
    }

    private void reply(HttpExchange ex, int code, boolean status, String msg, Object payload) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("msg", msg);
        body.add("data", payload instanceof String ? gson.toJsonTree(payload) : (JsonElement) payload);
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One part of a multipart/form-data request. */
    private static class Part {
        String filename;
        byte[] bytes;

        static Map<String, Part> parse(HttpExchange ex) throws IOException {
            Map<String, Part> parts = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex);
            if (type == null || !type.contains("boundary=")) return parts;
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String section : raw.split(Pattern.quote(boundary))) {
                int split = section.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = section.substring(0, split);
                String content = section.substring(split + 4, section.length() - (section.endsWith("\r\n") ? 2 : 0));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                Part part = new Part();
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                part.filename = file.find() ? file.group(1) : null;
                part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name.group(1), part);
            }
            return parts;
        }

        private static byte[] readAll(HttpExchange ex) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
