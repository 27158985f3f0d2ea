/*
 * Stand-in for the push module's servers (their data and work; see PushServers): the devices that
 * registered (each with its own zid, server key, opt-in state and campaign queue), the campaigns
 * and the point accounts and offers, loaded from stubs/data/push, and the logs that devices send.
 * Every method is called with the instance locked (PushServers and PushZmq synchronize on it).
 */
package stubs.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PushState {

    /** A registered device. */
    static final class Device {
        final String zid, uid, serverKey;
        boolean optIn = true;
        String token = "";
        final JsonObject info = new JsonObject();
        /** Campaigns waiting for the device, and those sent over ZMQ and not yet acknowledged. */
        final List<JsonObject> queue = new ArrayList<>(), sent = new ArrayList<>();
        final Set<String> delivered = new HashSet<>(), credited = new HashSet<>();

        Device(String zid) {
            this.zid = zid;
            this.uid = "u" + zid;
            this.serverKey = keyFor(zid);
        }
    }

    /** A point account, under the id the app gives (its Point+ token). */
    static final class Account {
        long points;
        final List<JsonObject> history = new ArrayList<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    final Map<String, JsonObject> offers = new LinkedHashMap<>();
    final List<JsonObject> logs = new ArrayList<>();
    private final long startPoints;
    private final int expiryDays;
    private final File logDir;

    /** base: this server's URL, which stands for "{base}" in the data files. */
    PushState(File dataDir, File logDir, String base) throws IOException {
        this.logDir = logDir;
        for (JsonElement c : read(new File(dataDir, "campaigns.json"), base).getAsJsonArray())
            campaigns.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject());
        JsonObject points = read(new File(dataDir, "points.json"), base).getAsJsonObject();
        startPoints = points.get("start_points").getAsLong();
        expiryDays = points.get("expiry_days").getAsInt();
        for (JsonElement o : points.getAsJsonArray("offers"))
            offers.put(o.getAsJsonObject().get("offer_id").getAsString(), o.getAsJsonObject());
        for (Map.Entry<String, JsonElement> a : points.getAsJsonObject("accounts").entrySet())
            account(a.getKey()).points = a.getValue().getAsLong();
        if (logDir != null && !logDir.isDirectory() && !logDir.mkdirs())
            throw new IOException("cannot create " + logDir);
    }

    private static JsonElement read(File file, String base) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base));
    }

    static String random(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        return s.toString();
    }

    /** A device's server key, made from its zid, so that a restarted server still reads the
     * requests of a device that registered before (it takes the device in again). */
    static String keyFor(String zid) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("push stand-in/" + zid).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 24; i++) s.append(ALNUM.charAt((h[i] & 0xff) % ALNUM.length()));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject result(boolean result, int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- devices ----

    /** Registration: a device without a zid gets its own (and the campaigns for every new
     * device); one with a zid this server doesn't know (it was restarted) is taken in again. */
    Device register(String zid, JsonObject in) {
        Device d = devices.get(zid);
        if (d == null) {
            boolean fresh = zid.isEmpty();
            if (fresh) {
                do zid = "z" + random(15); while (devices.containsKey(zid));
            }
            d = new Device(zid);
            devices.put(zid, d);
            if (in.has("opt")) d.optIn = !"0".equals(str(in, "opt"));
            for (JsonObject c : campaigns.values())
                if (fresh && c.has("push") && c.get("push").getAsBoolean() && active(c)) d.queue.add(c);
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet())
            if (!e.getKey().equals("zid")) d.info.add(e.getKey(), e.getValue());
        return d;
    }

    /** Whether a campaign's end time ("et", epoch seconds) is still ahead, or it has none. */
    static boolean active(JsonObject c) {
        String et = str(c, "et");
        try {
            return et.isEmpty() || Long.parseLong(et) > System.currentTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** The campaigns due to the device that it doesn't hold yet (held: the ids it reports);
     * none while it is opted out. */
    List<JsonObject> due(Device d, Set<String> held, boolean withSent) {
        List<JsonObject> out = new ArrayList<>();
        if (!d.optIn) return out;
        List<JsonObject> all = new ArrayList<>(d.queue);
        if (withSent) all.addAll(d.sent);
        for (JsonObject c : all) {
            String id = str(c, "id");
            if (held.contains(id) || !active(c)) {
                d.queue.remove(c);
                d.sent.remove(c);
                if (held.contains(id)) d.delivered.add(id);
            } else {
                out.add(c);
            }
        }
        return out;
    }

    /** Handed over in an HTTP reply: delivered. */
    void delivered(Device d, List<JsonObject> list) {
        for (JsonObject c : list) {
            d.queue.remove(c);
            d.sent.remove(c);
            d.delivered.add(str(c, "id"));
        }
    }

    /** Sent over ZMQ: waiting for the acknowledgement (code 12). */
    void sent(Device d, List<JsonObject> list) {
        for (JsonObject c : list) {
            d.queue.remove(c);
            if (!d.sent.contains(c)) d.sent.add(c);
        }
    }

    void acknowledged(Device d) {
        for (JsonObject c : d.sent) d.delivered.add(str(c, "id"));
        d.sent.clear();
    }

    /** Campaign lists in the module's shape: {"result":true,"msg":[...]}, or "P1000" when none. */
    static JsonObject campaignReply(List<JsonObject> list) {
        if (list.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("result", false);
            o.addProperty("msg", "P1000");
            return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        JsonArray msg = new JsonArray();
        for (JsonObject c : list) msg.add(c);
        o.add("msg", msg);
        return o;
    }

    /** The previous campaigns as the app's list reads them: id, title, url, typ. */
    JsonObject campaignList() {
        JsonArray msg = new JsonArray();
        for (JsonObject c : campaigns.values()) {
            if (!active(c) || (c.has("list") && !c.get("list").getAsBoolean())) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", str(c, "id"));
            item.addProperty("title", str(c, "ttl"));
            item.addProperty("url", str(c, "url"));
            item.addProperty("typ", str(c, "tmp"));
            msg.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("status", 0);
        o.add("msg", msg);
        return o;
    }

    // ---- logs ----

    /** Keeps a log that arrived and, with a log folder, appends it to <type>.log there. */
    void log(String type, String zid, JsonElement data) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("zid", zid);
        entry.addProperty("time", System.currentTimeMillis());
        entry.add("data", data);
        logs.add(entry);
        if (logDir != null) {
            try (Writer w = new FileWriter(new File(logDir, type + ".log"), true)) {
                w.write(entry + "\n");
            } catch (IOException e) {
                System.err.println("push stand-in: log not written: " + e);
            }
        }
        Device d = devices.get(zid);
        if (d != null) credit(d, data);
    }

    /** A campaign with "pts" adds them, once, to the point account of a device that acted on it
     * (event 5, the action) after the app gave the device its point token. */
    private void credit(Device d, JsonElement data) {
        if (d.token.isEmpty()) return;
        List<JsonObject> events = new ArrayList<>();
        if (data.isJsonObject()) {
            JsonObject o = data.getAsJsonObject();
            if (o.has("logs") && o.get("logs").isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray("logs")) if (e.isJsonObject()) events.add(e.getAsJsonObject());
            } else {
                events.add(o);
            }
        }
        for (JsonObject e : events) {
            JsonObject c = campaigns.get(str(e, "cid"));
            if (c == null || !"5".equals(str(e, "ev")) || !c.has("pts") || !d.credited.add(str(c, "id"))) continue;
            add(account(d.token), c.get("pts").getAsLong(), "CAMPAIGN", str(c, "ttl"));
        }
    }

    // ---- points ----

    Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) {
            a = new Account();
            a.points = startPoints;
            accounts.put(id, a);
        }
        return a;
    }

    private static String today(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    private void add(Account a, long amount, String type, String desc) {
        a.points += amount;
        JsonObject t = new JsonObject();
        t.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        t.addProperty("amt", String.valueOf(Math.abs(amount)));
        t.addProperty("type", type);
        t.addProperty("desc", desc);
        a.history.add(0, t);
    }

    static JsonObject pointReply(boolean ok, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "true" : "false");
        if (ok) o.addProperty("message", message);
        JsonObject data = new JsonObject();
        data.addProperty("errorCode", code);
        data.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    JsonObject getPoint(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("point", String.valueOf(account(id).points));
        o.addProperty("expire_date", today(expiryDays));
        return o;
    }

    /** The offers, each with status 1 when the account's points cover its value. */
    JsonArray listOffer(String id) {
        long points = account(id).points;
        JsonArray out = new JsonArray();
        for (JsonObject o : offers.values()) {
            JsonObject copy = o.deepCopy();
            copy.addProperty("status", points >= cost(o) ? 1 : 0);
            out.add(copy);
        }
        return out;
    }

    private static long cost(JsonObject offer) {
        return Long.parseLong(str(offer, "value").replaceAll("[^0-9]", ""));
    }

    JsonArray listTransaction(String id, int rows, int page) {
        List<JsonObject> history = account(id).history;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * rows); i < Math.min(history.size(), page * rows); i++) out.add(history.get(i));
        return out;
    }

    JsonObject redeem(String id, String offerId, String accessToken) {
        JsonObject offer = offers.get(offerId);
        if (offer == null) return pointReply(false, 2, "Penawaran tidak ditemukan");
        if (accessToken.isEmpty()) return pointReply(false, 4, "Access token tidak valid");
        Account a = account(id);
        long cost = cost(offer);
        if (a.points < cost) return pointReply(false, 3, "Poin kamu tidak cukup");
        add(a, -cost, "REDEEM", str(offer, "title"));
        a.history.get(0).addProperty("accesstoken", accessToken);
        return pointReply(true, 1, "Penukaran " + str(offer, "title") + " berhasil");
    }

    JsonObject addPoint(String id, String amount) {
        long n;
        try {
            n = Long.parseLong(amount.trim());
        } catch (NumberFormatException e) {
            return pointReply(false, 2, "Jumlah poin tidak valid");
        }
        if (n <= 0) return pointReply(false, 2, "Jumlah poin tidak valid");
        Account a = account(id);
        add(a, n, "ADD", "Poin tambahan");
        JsonObject o = pointReply(true, 1, "Poin ditambahkan");
        o.addProperty("point", String.valueOf(a.points));
        return o;
    }

    /** The account moves from the old id to the new one (a first token names itself twice). */
    JsonObject replaceToken(String newId, String oldId) {
        if (newId.isEmpty()) return pointReply(false, 2, "Token kosong");
        if (!oldId.isEmpty() && !oldId.equals(newId) && accounts.containsKey(oldId) && !accounts.containsKey(newId))
            accounts.put(newId, accounts.remove(oldId));
        account(newId);
        return pointReply(true, 1, "Token diperbarui");
    }

    List<JsonObject> logs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }
}
