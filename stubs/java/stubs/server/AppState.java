/*
 * Stand-in for the app's server (the operator's API under URL.Axis_OUTBOUND): the data and the
 * work of each endpoint. Loaded from the plain files in stubs/data/app at start; kept in memory,
 * one per AppServer instance. Answers are JSON shaped the way the app's deserializers read them.
 */
package stubs.server;

import com.dortedex.net.models.KeyClass;
import com.dortedex.net.utils.security.CryptoTool;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class AppState {

    static final String EXPIRED = "Sesi kamu telah berakhir, silakan masuk lagi";
    private static final long DAY = 24L * 3600 * 1000;

    /** One request: its decoded fields, the session token it came with and the number it names. */
    static final class Call {
        JsonObject in = new JsonObject();
        String token;
        String msisdn;
        JsonObject sub;

        String str(String name) {
            JsonElement e = in.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    private static final class Session {
        final String msisdn;
        final long expires;

        Session(String msisdn, long expires) {
            this.msisdn = msisdn;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> subscribers = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String[]> otps = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private final Map<String, double[]> locations = new HashMap<>();
    private final Set<String> gigaClaims = new HashSet<>();
    private final JsonObject menu, promos, stamps, giga, aigo;
    private final JsonArray history, inbox;
    private final long sessionTtl, otpTtl;
    private final int pageSize;
    private int trx;
    private String requiredVersion = "";

    AppState(File dir) throws IOException {
        JsonObject subs = read(dir, "subscribers.json").getAsJsonObject();
        for (JsonElement e : subs.getAsJsonArray("subscribers")) {
            JsonObject s = e.getAsJsonObject();
            subscribers.put(norm(s.get("msisdn").getAsString()), s);
        }
        sessionTtl = subs.get("session_ttl_seconds").getAsLong() * 1000;
        otpTtl = subs.get("otp_ttl_seconds").getAsLong() * 1000;
        if (subs.has("sessions")) {
            for (JsonElement e : subs.getAsJsonArray("sessions")) {
                JsonObject o = e.getAsJsonObject();
                sessions.put(o.get("token").getAsString(), new Session(norm(o.get("msisdn").getAsString()),
                        parse("yyyy-MM-dd HH:mm:ss", o.get("expires").getAsString())));
            }
        }
        menu = read(dir, "menu.json").getAsJsonObject();
        history = read(dir, "history.json").getAsJsonArray();
        JsonObject box = read(dir, "inbox.json").getAsJsonObject();
        pageSize = box.get("page_size").getAsInt();
        inbox = box.getAsJsonArray("messages");
        promos = read(dir, "promos.json").getAsJsonObject();
        stamps = read(dir, "stamps.json").getAsJsonObject();
        giga = read(dir, "gigahunt.json").getAsJsonObject();
        aigo = read(dir, "aigo.json").getAsJsonObject();
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    // ---- numbers, keys, sessions ----

    /** 0812..., 812... and +62812... all become 62812.... */
    static String norm(String msisdn) {
        String d = msisdn.replaceAll("[^0-9]", "");
        if (d.startsWith("0")) return "62" + d.substring(1);
        if (d.startsWith("8")) return "62" + d;
        return d;
    }

    /** The keys a request body may be encrypted with, {key, the session token it stands for}:
     * each key whole and cut to 20 characters, as long as CryptoTool can use it (24 at most). */
    List<String[]> keys() {
        KeyClass k = KeyClass.getInstance();
        List<String[]> keys = new ArrayList<>();
        for (String key : new String[]{k.getSecretKey(), k.getSharedKey(), k.getSaltKey()}) addKey(keys, key, null);
        for (String token : sessions.keySet()) addKey(keys, token, token);
        return keys;
    }

    private static void addKey(List<String[]> keys, String key, String token) {
        if (key.length() <= 24) keys.add(new String[]{key, token});
        if (key.length() > 20) keys.add(new String[]{key20(key), token});
    }

    /** The key CryptoTool.decryptWithsaltkey uses: the first 20 characters. */
    static String key20(String key) {
        return key.length() >= 20 ? key.substring(0, 20) : key;
    }

    /** The subscriber of a live session whose number matches the request's, else null. */
    JsonObject session(Call c) {
        Session s = c.token == null ? null : sessions.get(c.token);
        if (s == null || s.expires < System.currentTimeMillis()) return null;
        if (c.msisdn != null && !c.msisdn.equals(s.msisdn)) return null;
        c.msisdn = s.msisdn;
        return c.sub = subscribers.get(s.msisdn);
    }

    /** API credentials, when the request carries them, must be the settings' own. */
    boolean credentialsOk(Call c) {
        KeyClass k = KeyClass.getInstance();
        return (!c.in.has("username") || c.str("username").equals(k.getUsername()))
                && (!c.in.has("password") || c.str("password").equals(k.getPassword()))
                && (!c.in.has("secret_key") || c.str("secret_key").equals(k.getSecretKey()));
    }

    String lastOtp(String msisdn) {
        return lastOtp.get(norm(msisdn));
    }

    /** The SMS the login screen reads: the code from index 20 to " di halaman login". */
    /** The subscriber's live record (balance, packages, ...), or null. */
    JsonObject subscriber(String msisdn) {
        return subscribers.get(norm(msisdn));
    }

    static String sms(String otp) {
        return "Masukkan kode OTP : " + otp + " di halaman login. Jangan berikan kode ini kepada siapa pun.";
    }

    // ---- answers ----

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("err_desc", msg);
        return o;
    }

    static JsonObject fail(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("err_desc", msg);
        return o;
    }

    static JsonObject fail(String msg) {
        return fail("0", msg);
    }

    static JsonObject loginFail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        o.add("data", new JsonObject());
        return o;
    }

    /** axisService2's replies: code "200" and data encrypted with the session token. */
    static JsonObject tokenData(String token, String json) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("code", "200");
        o.addProperty("data", CryptoTool.encryptWithSaltkey(ascii(json), key20(token)));
        o.addProperty("message", "");
        return o;
    }

    /** Plain ASCII, so that CryptoTool's 8-character padding meets whole bytes. */
    static String ascii(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch < 128) b.append(ch);
            else b.append(String.format("\\u%04x", (int) ch));
        }
        return b.toString();
    }

    // ---- login and profile ----

    JsonObject requestOtp(Call c) {
        if (c.msisdn == null || !subscribers.containsKey(c.msisdn)) return fail("Nomor tidak terdaftar");
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(c.msisdn, new String[]{code, String.valueOf(System.currentTimeMillis() + otpTtl)});
        lastOtp.put(c.msisdn, code);
        return ok("Kode OTP telah dikirim ke " + c.msisdn);
    }

    /** From now on an app older than this version is told to update (new_version, code 220). */
    void requireVersion(String version) {
        requiredVersion = version;
    }

    /** The update-needed reply when the request's version is older than the required one, else null. */
    private JsonObject updateNeeded(Call c) {
        if (requiredVersion.isEmpty() || !older(c.str("version"), requiredVersion)) return null;
        JsonObject v = new JsonObject();
        v.addProperty("version", requiredVersion);
        v.addProperty("code", "220");
        v.addProperty("message", "Versi " + requiredVersion + " sudah tersedia, perbarui aplikasimu");
        v.addProperty("url", "");
        JsonObject p = new JsonObject();
        p.add("new_version", v);
        return sealed(p);
    }

    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    JsonObject signIn(Call c, String otp) {
        JsonObject update = updateNeeded(c);
        if (update != null) return update;
        JsonObject s = c.msisdn == null ? null : subscribers.get(c.msisdn);
        if (s == null) return loginFail("404", "Nomor tidak terdaftar");
        String[] sent = otps.get(c.msisdn);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis() || !sent[0].equals(otp)) {
            return loginFail("401", "Kode OTP yang kamu masukkan salah");
        }
        otps.remove(c.msisdn);
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) token.append(Character.forDigit(random.nextInt(16), 16));
        sessions.put(token.toString(), new Session(c.msisdn, System.currentTimeMillis() + sessionTtl));
        return profile(s, token.toString());
    }

    JsonObject getProfile(Call c) {
        c.msisdn = null;
        c.token = c.str("token");
        JsonObject s = session(c), update = updateNeeded(c);
        return s == null ? loginFail("204", EXPIRED) : update != null ? update : profile(s, c.token);
    }

    /** LoginDeserializer's reply: data encrypted with the shared key, msisdn with encryptSSO. */
    private JsonObject profile(JsonObject s, String token) {
        JsonObject p = s.getAsJsonObject("profile").deepCopy();
        p.addProperty("token", token);
        p.addProperty("msisdn", CryptoTool.encryptSSO(s.get("msisdn").getAsString()));
        p.addProperty("active_end_date", s.get("active_until").getAsString());
        p.addProperty("balance_value", s.get("balance").getAsString());
        return sealed(p);
    }

    /** The login-shaped envelope around a payload. */
    private static JsonObject sealed(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("message", "Sukses");
        o.addProperty("data", CryptoTool.encryptWithSaltkey(ascii(p.toString()),
                key20(KeyClass.getInstance().getSharedKey())));
        return o;
    }

    JsonObject updateProfile(Call c) {
        String name = c.str("fullname").trim(), email = c.str("email").trim();
        if (name.isEmpty() || email.isEmpty()) return fail("Nama dan email wajib diisi");
        JsonObject p = c.sub.getAsJsonObject("profile");
        p.addProperty("full_name", name);
        p.addProperty("name", name);
        p.addProperty("email", email);
        p.addProperty("email_notify", c.str("email_notify"));
        return ok("Profil berhasil diperbarui");
    }

    // ---- balance, packages and quota ----

    JsonObject balance(Call c) {
        JsonObject s = c.sub, r = new JsonObject();
        String until = s.get("active_until").getAsString().replace("-", "");
        r.addProperty("accounttype", "PREPAID");
        r.addProperty("accountstate", "ACTIVE");
        r.addProperty("accountstatus", "1");
        r.addProperty("activestopdate", until);
        r.addProperty("suspendstopdate", until);
        r.addProperty("disablestopdate", until);
        r.addProperty("balance", s.get("balance").getAsString());
        JsonObject o = ok("");
        o.add("result", r);
        return o;
    }

    JsonObject quota(Call c) {
        if (c.in.has("unregcmd")) return stopPackage(c);
        long total = 0, left = 0, lastEnd = 0, now = System.currentTimeMillis();
        JsonArray detail = new JsonArray();
        for (JsonElement e : c.sub.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            long mb = p.get("quota_mb").getAsLong(), rest = p.get("remaining_mb").getAsLong();
            long end = parse("yyyy-MM-dd", p.get("active_until").getAsString());
            total += mb;
            left += rest;
            lastEnd = Math.max(lastEnd, end);
            String days = String.valueOf(Math.max(0, (end - now + DAY - 1) / DAY));
            JsonObject bar = new JsonObject();
            bar.addProperty("packageName", p.get("name").getAsString());
            bar.addProperty("total", size(mb));
            bar.addProperty("remaining", size(rest));
            bar.addProperty("percentRemaining", percent(rest, mb));
            bar.addProperty("usage", size(mb - rest));
            bar.addProperty("percentUsage", percent(mb - rest, mb));
            JsonArray bars = new JsonArray();
            bars.add(bar);
            JsonObject b = new JsonObject();
            b.addProperty("activeUntil", p.get("active_until").getAsString());
            b.addProperty("isUnlimited", "0");
            b.addProperty("isActiveInmyxl", "0");
            b.addProperty("paymentMethod", "BALANCE");
            b.addProperty("sisaHari", days);
            b.addProperty("percentSisaHari", String.valueOf(percent(Long.parseLong(days), p.get("days").getAsLong())));
            b.addProperty("regPackage", p.get("registered").getAsString());
            b.addProperty("rata-rataHarian", "");
            b.addProperty("estimasiHabis", "");
            b.addProperty("wordingInfoExpired", "Berlaku sampai " + p.get("active_until").getAsString());
            b.add("dataBar", bars);
            JsonObject d = new JsonObject();
            d.addProperty("name", p.get("name").getAsString());
            d.addProperty("serviceId", p.get("serviceId").getAsString());
            d.addProperty("price", p.get("price").getAsString());
            d.addProperty("confirmDesc", "Hentikan " + p.get("name").getAsString() + "?");
            d.addProperty("showRata-rataHarian", "0");
            d.addProperty("showEstimasiHabis", "0");
            d.add("benefitData", b);
            detail.add(d);
        }
        String until = lastEnd == 0 ? "" : format("yyyy-MM-dd", lastEnd);
        String days = String.valueOf(Math.max(0, (lastEnd - now + DAY - 1) / DAY));
        JsonObject sum = new JsonObject();
        sum.addProperty("activePackage", String.valueOf(detail.size()));
        sum.addProperty("isUnlimited", "0");
        sum.addProperty("usage", size(total - left));
        sum.addProperty("percentUsage", String.valueOf(percent(total - left, total)));
        sum.addProperty("remaining", size(left));
        sum.addProperty("percentRemaining", String.valueOf(percent(left, total)));
        sum.addProperty("total", size(total));
        sum.addProperty("activeUntil", until);
        sum.addProperty("sisaHari", days);
        sum.addProperty("percentSisaHari", String.valueOf(percent(Long.parseLong(days), 30)));
        sum.addProperty("regPackage", "");
        sum.addProperty("wordingInfoTotalQuota", "Total kuota " + size(total));
        JsonObject r = new JsonObject();
        r.add("summary", sum);
        r.add("detail", detail);
        JsonObject o = ok("");
        o.add("result", r);
        return o;
    }

    private JsonObject stopPackage(Call c) {
        String id = c.str("unregcmd");
        for (Iterator<JsonElement> it = c.sub.getAsJsonArray("packages").iterator(); it.hasNext(); ) {
            JsonObject p = it.next().getAsJsonObject();
            if (p.get("serviceId").getAsString().equals(id)) {
                it.remove();
                return ok(p.get("name").getAsString() + " telah dihentikan");
            }
        }
        return fail("Paket tidak aktif");
    }

    private static String size(long mb) {
        return mb >= 1024 ? String.format(Locale.US, "%.1f GB", mb / 1024.0) : mb + " MB";
    }

    private static int percent(long part, long whole) {
        return whole <= 0 ? 0 : (int) Math.min(100, part * 100 / whole);
    }

    /** Every package that can be bought, by its id: menu, upsells, mission stamps, promos. */
    private JsonObject catalog(String pkgid) {
        for (JsonElement g : menu.getAsJsonArray("categories")) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                if (i.get("pkgid").getAsString().equals(pkgid)) return i;
                JsonObject u = i.getAsJsonObject("upsell");
                if (u != null && u.get("pkgid").getAsString().equals(pkgid)) return u;
            }
        }
        for (JsonElement e : stamps.getAsJsonObject("card").getAsJsonArray("stamp")) {
            JsonObject i = e.getAsJsonObject();
            if (!"reward".equals(i.get("type").getAsString()) && i.get("service_id").getAsString().equals(pkgid)) return i;
        }
        for (JsonElement e : promos.getAsJsonArray("featured")) {
            JsonObject d = e.getAsJsonObject().getAsJsonObject("destination");
            if (d != null && d.has("pkgId") && d.get("pkgId").getAsString().equals(pkgid)) return d;
        }
        for (Map.Entry<String, JsonElement> e : promos.getAsJsonObject("deeplinks").entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject().getAsJsonObject("destination");
            if (d != null && d.has("pkgId") && d.get("pkgId").getAsString().equals(pkgid)) return d;
        }
        return null;
    }

    private static String name(JsonObject item) {
        for (String k : new String[]{"name", "title", "menuName"}) if (item.has(k)) return item.get(k).getAsString();
        return "Paket";
    }

    private static int intOf(JsonObject o, String k, int fallback) {
        return o.has(k) ? Integer.parseInt(o.get(k).getAsString()) : fallback;
    }

    /** Takes the price off the balance and adds the package and a history row; null when paid. */
    private JsonObject pay(Call c, String pkgid, JsonObject item, int price) {
        int balance = c.sub.get("balance").getAsInt();
        if (balance < price) return fail("Pulsa kamu tidak cukup");
        c.sub.addProperty("balance", balance - price);
        long now = System.currentTimeMillis();
        int days = intOf(item, "days", 30), mb = intOf(item, "quota_mb", 1024);
        JsonObject p = new JsonObject();
        p.addProperty("serviceId", pkgid);
        p.addProperty("name", name(item));
        p.addProperty("price", String.valueOf(price));
        p.addProperty("quota_mb", mb);
        p.addProperty("remaining_mb", mb);
        p.addProperty("days", days);
        p.addProperty("registered", format("yyyy-MM-dd", now));
        p.addProperty("active_until", format("yyyy-MM-dd", now + days * DAY));
        c.sub.getAsJsonArray("packages").add(p);
        addHistory(c.msisdn, "reload", name(item), price);
        return null;
    }

    JsonObject buy(Call c) {
        String pkgid = c.str("pkgid");
        JsonObject item = catalog(pkgid);
        if (item == null) return fail("Paket tidak ditemukan");
        JsonObject refused = pay(c, pkgid, item, intOf(item, "price", 0));
        if (refused != null) return refused;
        c.sub.addProperty("stamps", c.sub.get("stamps").getAsInt() + 1);
        return ok("Pembelian " + name(item) + " berhasil");
    }

    // ---- menu and base fare ----

    JsonObject menu(Call c) {
        JsonArray result = new JsonArray();
        for (JsonElement g : menu.getAsJsonArray("categories")) {
            JsonObject cat = g.getAsJsonObject();
            JsonObject a = attributes(cat.get("id").getAsString(), "0", cat.get("group").getAsString(),
                    cat.get("position").getAsString(), "");
            a.addProperty("href", "");
            a.addProperty("hrefweb", "#recommended");
            result.add(menuItem(cat.get("name").getAsString(), a));
            int pos = 0;
            for (JsonElement e : cat.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject b = attributes(i.get("id").getAsString(), cat.get("id").getAsString(),
                        cat.get("group").getAsString(), String.valueOf(++pos), i.get("desc").getAsString());
                b.addProperty("href", "#buy_package");
                b.addProperty("hrefweb", "");
                b.addProperty("pkgid", i.get("pkgid").getAsString());
                b.addProperty("pkggroup", cat.get("group").getAsString());
                b.addProperty("payment_method", "BALANCE");
                b.addProperty("volume", i.get("volume").getAsString());
                b.addProperty("duration", i.get("days").getAsString() + " hari");
                b.addProperty("pkgtype", "DATA");
                b.addProperty("confirmDesc", i.get("confirmDesc").getAsString());
                b.addProperty("isPackageBasic", "0");
                b.addProperty("price", i.get("price").getAsString());
                JsonObject u = i.getAsJsonObject("upsell");
                b.addProperty("isUpsell", u == null ? "0" : "1");
                if (u != null) {
                    JsonObject ua = new JsonObject();
                    for (String k : new String[]{"id", "pkgid", "confirmMsg", "confirmDesc", "price", "title"}) {
                        ua.addProperty(k, u.get(k).getAsString());
                    }
                    JsonObject um = new JsonObject();
                    um.add("@attributes", ua);
                    JsonObject up = new JsonObject();
                    up.add("menu", um);
                    b.add("upsell", up);
                }
                result.add(menuItem(i.get("name").getAsString(), b));
            }
        }
        JsonObject zero = new JsonObject();
        zero.add("result", result);
        JsonObject o = ok("");
        o.addProperty("username", c.str("username"));
        o.addProperty("password", c.str("password"));
        o.addProperty("txid", String.valueOf(++trx));
        o.addProperty("unread", String.valueOf(unread(c.msisdn)));
        o.add("0", zero);
        return o;
    }

    private static JsonObject attributes(String id, String parent, String group, String position, String desc) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("parentid", parent);
        a.addProperty("gid", group);
        a.addProperty("group", group);
        a.addProperty("icon", "");
        a.addProperty("hex", "");
        a.addProperty("desc", desc);
        a.addProperty("position", position);
        return a;
    }

    private static JsonObject menuItem(String name, JsonObject attributes) {
        JsonObject m = new JsonObject();
        m.addProperty("0", name);
        m.add("@attributes", attributes);
        JsonObject o = new JsonObject();
        o.add("menu", m);
        return o;
    }

    JsonObject tariffs(Call c) {
        JsonArray data = new JsonArray();
        int pos = 0;
        for (JsonElement e : menu.getAsJsonArray("tariffs")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject a = attributes(t.get("id").getAsString(), "0", "TARIF", String.valueOf(++pos), t.get("desc").getAsString());
            a.addProperty("name", t.get("name").getAsString());
            a.addProperty("href", "#change_tariff");
            a.addProperty("hrefweb", "");
            JsonObject child = new JsonObject();
            child.addProperty("pkgid", t.get("pkgid").getAsString());
            child.addProperty("pkggroup", "TARIF");
            child.addProperty("payment_method", "BALANCE");
            child.addProperty("volume", "");
            child.addProperty("duration", "");
            child.addProperty("pkgtype", "TARIFF");
            child.addProperty("confirmDesc", "Ganti tarif ke " + t.get("name").getAsString() + "?");
            child.addProperty("confirmMsg", "");
            child.addProperty("isPackageBasic", "1");
            child.addProperty("price", "0");
            JsonArray children = new JsonArray();
            children.add(child);
            a.add("child", children);
            data.add(a);
        }
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    private JsonObject tariff(String pkgid) {
        for (JsonElement e : menu.getAsJsonArray("tariffs")) {
            if (e.getAsJsonObject().get("pkgid").getAsString().equals(pkgid)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject myTariff(Call c) {
        JsonObject t = tariff(c.sub.get("tariff").getAsString());
        if (t == null) return fail("Tarif tidak ditemukan");
        JsonObject d = new JsonObject();
        d.addProperty("package_name", t.get("name").getAsString());
        d.addProperty("description", t.get("desc").getAsString());
        d.addProperty("url", "");
        d.addProperty("message", "");
        JsonObject o = ok("");
        o.add("data", d);
        return o;
    }

    JsonObject changeTariff(Call c) {
        JsonObject t = tariff(c.str("pkgid"));
        if (t == null) return fail("Tarif tidak ditemukan");
        c.sub.addProperty("tariff", c.str("pkgid"));
        return ok("Tarif diganti ke " + t.get("name").getAsString());
    }

    // ---- history and inbox ----

    private void addHistory(String msisdn, String type, String label, int charge) {
        JsonObject h = new JsonObject();
        h.addProperty("msisdn", msisdn);
        h.addProperty("history_type", type);
        h.addProperty("history_destination", msisdn);
        h.addProperty("history_typeLabel", label);
        h.addProperty("history_duration", "");
        h.addProperty("history_duration_type", "");
        h.addProperty("history_call_charge", String.valueOf(charge));
        h.addProperty("history_time", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        h.addProperty("history_sms", "");
        h.addProperty("history_charging", "Rp" + charge);
        history.add(h);
    }

    /** The newest five rows of the type (the file and the additions run oldest first). */
    JsonObject history(Call c) {
        JsonArray rows = new JsonArray();
        for (int i = history.size() - 1; i >= 0 && rows.size() < 5; i--) {
            JsonObject h = history.get(i).getAsJsonObject();
            if (h.get("msisdn").getAsString().equals(c.msisdn) && h.get("history_type").getAsString().equals(c.str("type"))) {
                rows.add(h);
            }
        }
        JsonObject o = ok("");
        o.addProperty("username", c.str("username"));
        o.addProperty("password", c.str("password"));
        o.addProperty("trxid", String.valueOf(++trx));
        o.add("result", rows);
        return o;
    }

    private List<JsonObject> mail(String msisdn) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : inbox) {
            if (e.getAsJsonObject().get("msisdn").getAsString().equals(msisdn)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private int unread(String msisdn) {
        int n = 0;
        for (JsonObject m : mail(msisdn)) if (!"READ".equals(m.get("readFlag").getAsString())) n++;
        return n;
    }

    JsonObject inboxPage(Call c) {
        List<JsonObject> all = mail(c.msisdn);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(c.str("halaman")));
        } catch (NumberFormatException e) {
            return fail("Halaman tidak valid");
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            JsonObject m = all.get(i).deepCopy();
            m.remove("message");
            result.add(m);
        }
        JsonObject o = ok("");
        o.addProperty("unread", String.valueOf(unread(c.msisdn)));
        o.addProperty("allpage", String.valueOf(Math.max(1, (all.size() + pageSize - 1) / pageSize)));
        o.add("result", result);
        return o;
    }

    JsonObject inboxRead(Call c) {
        for (JsonObject m : mail(c.msisdn)) {
            if (m.get("mailboxID").getAsString().equals(c.str("mailboxid"))) {
                m.addProperty("readFlag", "READ");
                JsonObject o = ok("");
                o.add("result", m);
                return o;
            }
        }
        return fail("Pesan tidak ditemukan");
    }

    JsonObject inboxDelete(Call c) {
        Set<String> ids = new HashSet<>();
        JsonElement e = c.in.get("mailboxid");
        if (e != null && e.isJsonArray()) for (JsonElement id : e.getAsJsonArray()) if (!id.isJsonNull()) ids.add(id.getAsString());
        int n = 0;
        for (Iterator<JsonElement> it = inbox.iterator(); it.hasNext(); ) {
            JsonObject m = it.next().getAsJsonObject();
            if (m.get("msisdn").getAsString().equals(c.msisdn) && ids.contains(m.get("mailboxID").getAsString())) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? fail("Pesan tidak ditemukan") : ok(n + " pesan dihapus");
    }

    // ---- promos, deeplinks, Point+ tokens ----

    /** A DeepLink as the app reads it: a promo service's destination is a MenuModel JSON string. */
    private static JsonObject deepLink(JsonObject d) {
        JsonObject o = d.deepCopy();
        JsonElement dest = o.get("destination");
        if (dest != null && dest.isJsonObject()) o.addProperty("destination", dest.toString());
        return o;
    }

    JsonObject banners(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : promos.getAsJsonArray("featured")) list.add(deepLink(e.getAsJsonObject()));
        return tokenData(c.token, list.toString());
    }

    JsonObject deeplink(Call c) {
        JsonElement d = promos.getAsJsonObject("deeplinks").get(c.str("keyword").trim().toLowerCase(Locale.US));
        if (d == null) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "404");
            o.addProperty("message", "Halaman tidak ditemukan");
            return o;
        }
        return tokenData(c.token, deepLink(d.getAsJsonObject()).toString());
    }

    JsonObject ultronToken(Call c) {
        JsonObject t = new JsonObject();
        t.addProperty("subscriber_id", c.sub.get("ultron_id").getAsString());
        t.addProperty("expires", sessionTtl / 1000);
        return tokenData(c.token, t.toString());
    }

    JsonObject ultronAccess(Call c) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 40; i++) token.append(Character.forDigit(random.nextInt(36), 36));
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token.toString());
        t.addProperty("expires", 3600);
        return tokenData(c.token, t.toString());
    }

    // ---- stamps ----

    /** The card with each stamp's state for the subscriber, as the app draws them (1 is the one to
     * act on): missions 2 done, 1 next, 3 later; rewards 2 claimed, 1 claimable, 3 not reached. */
    JsonObject stamps(Call c) {
        JsonObject card = stamps.getAsJsonObject("card").deepCopy();
        int have = c.sub.get("stamps").getAsInt();
        JsonArray claimed = c.sub.getAsJsonArray("stamp_claims");
        for (JsonElement e : card.getAsJsonArray("stamp")) {
            JsonObject s = e.getAsJsonObject();
            int rank = s.get("rank").getAsInt();
            if ("reward".equals(s.get("type").getAsString())) {
                s.addProperty("status", claimed.contains(s.get("id")) ? 2 : have >= rank ? 1 : 3);
            } else {
                s.addProperty("status", have >= rank ? 2 : have + 1 == rank ? 1 : 3);
            }
            s.remove("quota_mb");
            s.remove("days");
        }
        JsonObject o = ok("");
        o.add("data", card);
        return o;
    }

    JsonObject claimStamp(Call c) {
        JsonObject card = stamps.getAsJsonObject("card");
        if (!card.get("periode").getAsString().equals(c.str("periode"))) return fail("Periode stamp sudah berakhir");
        for (JsonElement e : card.getAsJsonArray("stamp")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("id").getAsString().equals(c.str("stamp_id"))) continue;
            if (!"reward".equals(s.get("type").getAsString())) return fail("Stamp ini bukan hadiah");
            if (c.sub.getAsJsonArray("stamp_claims").contains(s.get("id"))) return fail("Hadiah sudah kamu ambil");
            if (c.sub.get("stamps").getAsInt() < s.get("rank").getAsInt()) return fail("Stamp kamu belum cukup");
            JsonObject refused = pay(c, s.get("service_id").getAsString(), s, s.get("price").getAsInt());
            if (refused != null) return refused;
            c.sub.getAsJsonArray("stamp_claims").add(s.get("id"));
            return ok(name(s) + " berhasil diambil");
        }
        return fail("Stamp tidak ditemukan");
    }

    // ---- Giga Hunt ----

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private double distance(JsonObject promo, double[] at) {
        return km(at[0], at[1], promo.get("lat").getAsDouble(), promo.get("lng").getAsDouble());
    }

    /** The promos within near_km of the location, nearest first; a package can be claimed inside
     * the promo's radius (metres) while it has stock and this number has not taken it. */
    JsonObject gigahunt(Call c) {
        double[] at;
        try {
            at = new double[]{Double.parseDouble(c.str("lat")), Double.parseDouble(c.str("lng"))};
        } catch (NumberFormatException e) {
            return fail("Lokasi tidak valid");
        }
        if (c.str("imei").isEmpty()) return fail("Perangkat tidak dikenal");
        locations.put(c.msisdn, at);
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : giga.getAsJsonArray("promos")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            double d = distance(p, at);
            if (d > giga.get("near_km").getAsDouble()) continue;
            boolean inside = d * 1000 <= p.get("radius").getAsDouble();
            p.addProperty("distance", d);
            p.addProperty("flag_location", inside ? "1" : "0");
            int remaining = 0;
            for (JsonElement k : p.getAsJsonArray("package")) {
                JsonObject pk = k.getAsJsonObject();
                int left = pk.get("remain_quota").getAsInt();
                remaining += left;
                boolean taken = gigaClaims.contains(c.msisdn + "/" + p.get("id").getAsString() + "/" + pk.get("serviceId").getAsString());
                pk.addProperty("available", inside && left > 0 && !taken ? "1" : "0");
                pk.remove("quota_mb");
                pk.remove("days");
            }
            p.addProperty("totalRemaining", String.valueOf(remaining));
            near.add(p);
        }
        near.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        JsonArray list = new JsonArray();
        for (JsonObject p : near) list.add(p);
        JsonObject data = new JsonObject();
        data.add("promo", list);
        data.add("axis_diskon", new JsonArray());
        JsonObject o = ok("");
        for (String k : new String[]{"splash_text", "splash_image", "splash_text_button", "flag_asset"}) {
            o.add(k, giga.get(k));
        }
        o.add("data", data);
        return o;
    }

    JsonObject claimGigahunt(Call c) {
        for (JsonElement e : giga.getAsJsonArray("promos")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("id").getAsString().equals(c.str("promo_id"))) continue;
            for (JsonElement k : p.getAsJsonArray("package")) {
                JsonObject pk = k.getAsJsonObject();
                if (!pk.get("serviceId").getAsString().equals(c.str("service_id"))) continue;
                double[] at = locations.get(c.msisdn);
                if (at == null || distance(p, at) * 1000 > p.get("radius").getAsDouble()) {
                    return fail("Kamu harus berada di lokasi promo");
                }
                String key = c.msisdn + "/" + p.get("id").getAsString() + "/" + pk.get("serviceId").getAsString();
                if (gigaClaims.contains(key)) return fail("Promo ini sudah kamu ambil");
                if (pk.get("remain_quota").getAsInt() <= 0) return fail("Kuota promo sudah habis");
                JsonObject refused = pay(c, pk.get("serviceId").getAsString(), pk, pk.get("price").getAsInt());
                if (refused != null) return refused;
                pk.addProperty("remain_quota", pk.get("remain_quota").getAsInt() - 1);
                gigaClaims.add(key);
                return ok("Promo " + name(pk) + " berhasil diambil");
            }
        }
        return fail("Promo tidak ditemukan");
    }

    // ---- AIGO vouchers ----

    /** The voucher a usable code names, or null with the refusal in why[0]. */
    private JsonObject voucher(Call c, String[] why) {
        String serial = c.str("serialnumber").trim();
        if (!serial.matches("[0-9]{16}")) {
            why[0] = "Kode voucher harus 16 angka";
            return null;
        }
        for (JsonElement e : aigo.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("serial").getAsString().equals(serial)) continue;
            if (v.has("used_by")) {
                why[0] = "Kode voucher sudah digunakan";
                return null;
            }
            return v;
        }
        why[0] = "Kode voucher tidak dikenal";
        return null;
    }

    JsonObject checkVoucher(Call c) {
        String[] why = new String[1];
        JsonObject v = voucher(c, why);
        return v == null ? fail(why[0]) : ok("Voucher " + name(v) + " " + v.get("volume").getAsString()
                + ", berlaku " + v.get("days").getAsString() + " hari");
    }

    JsonObject redeemVoucher(Call c) {
        String[] why = new String[1];
        JsonObject v = voucher(c, why);
        if (v == null) return fail(why[0]);
        pay(c, v.get("pkgid").getAsString(), v, 0);
        v.addProperty("used_by", c.msisdn);
        return ok("Voucher " + name(v) + " berhasil diaktifkan");
    }

    // ---- dates ----

    private static long parse(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("bad date " + date, e);
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
