package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data file in memory plus what the calls since start have recorded (payments, profile
 * changes, enrollments, reports). Changes stay in memory; the file is only read.
 */
final class Store {
    final JsonObject data;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Opaque tokens (refresh, access, mobile) to user id. */
    private final Map<String, String> opaque = new ConcurrentHashMap<>();
    private final byte[] key = new byte[32];
    /** Reports (outage, hazard) recorded since start, newest last. */
    final List<JsonObject> reports = new ArrayList<>();
    private int sequence = 1000;
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US);

    Store(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("userId").getAsString().toLowerCase(Locale.US), u);
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            accounts.put(a.get("accountNumber").getAsString(), a);
        }
        new SecureRandom().nextBytes(key);
    }

    synchronized String nextId(String prefix) { return prefix + "-" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyMM")) + "-" + (++sequence); }

    /** The user with this id and password, or null. */
    JsonObject login(String userId, String password) {
        JsonObject u = userId == null ? null : users.get(userId.trim().toLowerCase(Locale.US));
        return u != null && u.get("password").getAsString().equals(password) ? u : null;
    }

    JsonObject user(String userId) { return userId == null ? null : users.get(userId.toLowerCase(Locale.US)); }

    /** The user's accounts in one territory (FPL or GULF), or in all when territory is null. */
    List<JsonObject> accountsOf(JsonObject user, String territory) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement n : user.getAsJsonArray("accounts")) {
            JsonObject a = accounts.get(n.getAsString());
            if (a != null && (territory == null || territory.equals(a.get("territory").getAsString()))) out.add(a);
        }
        return out;
    }

    /** The user's account by account number or contract account id, or null. */
    JsonObject account(JsonObject user, String number) {
        if (number == null) return null;
        for (JsonObject a : accountsOf(user, null)) {
            if (number.equals(a.get("accountNumber").getAsString()) || number.equals(a.get("contractAccountId").getAsString())) return a;
        }
        return null;
    }

    // ---- tokens ----

    /** Mints the four session tokens for a user; the opaque ones are remembered. */
    Map<String, String> tokens(JsonObject user) {
        String id = user.get("userId").getAsString();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.get("sub").getAsString());
        claims.addProperty("cognito:username", id);
        claims.addProperty("custom:territories", user.getAsJsonArray("territories").toString());
        claims.addProperty("email", user.get("email").getAsString());
        long now = System.currentTimeMillis() / 1000;
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        Map<String, String> t = new java.util.LinkedHashMap<>();
        t.put("jwttoken", jwt(claims));
        for (String k : new String[]{"refreshtoken", "accesstoken", "mobiletoken"}) {
            String v = k.substring(0, 3) + "-" + UUID.randomUUID();
            opaque.put(v, id);
            t.put(k, v);
        }
        return t;
    }

    private String jwt(JsonObject claims) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String head = b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b.encodeToString(sign(head + "." + body));
    }

    private byte[] sign(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user a token stands for: a JWT signed here and not expired, or a known opaque token. */
    JsonObject userForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String id = opaque.get(token);
        if (id != null) return user(id);
        String[] p = token.split("\\.");
        if (p.length != 3) return null;
        if (!java.security.MessageDigest.isEqual(Base64.getUrlDecoder().decode(p[2]), sign(p[0] + "." + p[1]))) return null;
        JsonObject c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (c.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
        return user(c.get("cognito:username").getAsString());
    }

    /** Bearer, jwttoken, LtpaToken2, FplToken or accesstoken header, or Basic credentials. */
    JsonObject userForRequest(BackendServer.Req r) {
        String auth = r.header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            return up.length == 2 ? login(up[0], up[1]) : null;
        }
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            JsonObject u = userForToken(auth.substring(7).trim());
            if (u != null) return u;
        }
        for (String h : new String[]{"jwttoken", "LtpaToken2", "FplToken", "accesstoken", "mobiletoken"}) {
            JsonObject u = userForToken(r.header(h));
            if (u != null) return u;
        }
        return null;
    }

    // ---- helpers for amounts and dates ----

    static double num(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0; }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    static double round(double d) { return Math.round(d * 100) / 100.0; }

    static String money(double d) { return (d < 0 ? "-$" : "$") + String.format(Locale.US, "%,.2f", Math.abs(d)); }

    static String show(String isoDate) {
        try { return LocalDate.parse(isoDate, ISO).format(SHOW); } catch (RuntimeException e) { return isoDate; }
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }
}
