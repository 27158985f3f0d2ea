/*
 * Stand-in for the push module's servers, which can't be reached here: the module's HTTP API
 * (register and its settings, config, ping, campaign pull / list / by id / sync / fetch, token
 * update, SIM change, the three log types, immediate reports, POI, upgrade, opt-in status), the
 * point API under <base>/point, a media folder for campaign and opt-in images, and the ZMQ push
 * server (PushZmq), on the JDK's HTTP server and JeroMQ at the loopback address. The work is in
 * PushState; the campaigns and point offers come from stubs/data/push.
 *
 * The encoding is the module's own, through its native library (com.altarix.MyNDK, loaded from
 * java.library.path: target/native): request fields come under the device's server key (the one
 * its registration reply gave it; plain before that, and the log types always plain); replies are
 * under the message key backwards, which SecureStorage.decrypt undoes; ZMQ payloads under the
 * message key forwards, which SecureStorage.transform undoes.
 *
 * In a test: PushServers s = PushServers.start() (free ports; registerUrl() is what initPush
 * takes), then devices(), logs(type), stop(). The main method starts
 * them on the fixed ports (HTTP 18190, ZMQ 18180) or the ones given, logging to target/push-logs.
 */
package stubs.push;

import static stubs.server.AppServer.form;
import static stubs.server.AppServer.json;
import static stubs.server.AppServer.read;

import com.altarix.MyNDK;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class PushServers {
    public static final int HTTP_PORT = 18190, ZMQ_PORT = 18180;

    private final HttpServer http;
    private final PushZmq zmq;
    private final PushState state;
    private final File dataDir;

    private PushServers(HttpServer http, PushZmq zmq, PushState state, File dataDir) {
        this.http = http;
        this.zmq = zmq;
        this.state = state;
        this.dataDir = dataDir;
    }

    /** On free ports, with the data in stubs/data/push (or -Dstubs.push.data), logs kept in memory. */
    public static PushServers start() throws IOException {
        return start(0, 0);
    }

    public static PushServers start(int httpPort, int zmqPort) throws IOException {
        return start(httpPort, zmqPort, new File(System.getProperty("stubs.push.data", "stubs/data/push")), null);
    }

    /** logDir: where each log type that arrives is appended as <type>.log (null: memory only). */
    public static PushServers start(int httpPort, int zmqPort, File dataDir, File logDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        PushState state = new PushState(dataDir, logDir, "http://127.0.0.1:" + http.getAddress().getPort());
        PushZmq zmq;
        try {
            zmq = new PushZmq(state, zmqPort);
        } catch (RuntimeException e) {
            http.stop(0);
            throw new IOException("ZMQ port " + zmqPort + ": " + e, e);
        }
        PushServers servers = new PushServers(http, zmq, state, dataDir);
        http.createContext("/", servers::handle);
        http.start();
        return servers;
    }

    public static void main(String[] args) throws IOException {
        PushServers s = start(args.length > 0 ? Integer.parseInt(args[0]) : HTTP_PORT, args.length > 1 ? Integer.parseInt(args[1]) : ZMQ_PORT,
                new File(System.getProperty("stubs.push.data", "stubs/data/push")), new File(System.getProperty("stubs.push.logs", "target/push-logs")));
        System.out.println("Push servers stand-in: register URL " + s.registerUrl() + ", ZMQ tcp://127.0.0.1:" + s.zmqPort());
    }

    public void stop() {
        http.stop(0);
        zmq.stop();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int zmqPort() {
        return zmq.port();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    /** The URL the module's initPush takes. */
    public String registerUrl() {
        return baseUrl() + "/api/REGME";
    }

    /** The zids of the registered devices, in order of registration. */
    public List<String> devices() {
        synchronized (state) {
            return new ArrayList<>(state.devices.keySet());
        }
    }

    /** The devices whose ZMQ socket spoke in the last minutes. */
    public Set<String> connected() {
        return zmq.connected();
    }

    public boolean isOptedIn(String zid) {
        synchronized (state) {
            PushState.Device d = state.devices.get(zid);
            return d != null && d.optIn;
        }
    }

    /** The point token the app gave the device (token update), or "". */
    public String pointToken(String zid) {
        synchronized (state) {
            PushState.Device d = state.devices.get(zid);
            return d == null ? "" : d.token;
        }
    }

    public long points(String pointId) {
        synchronized (state) {
            return state.account(pointId).points;
        }
    }

    /** Whether a point account of that id is open (points(id) opens one). */
    public boolean hasAccount(String pointId) {
        synchronized (state) {
            return state.accounts.containsKey(pointId);
        }
    }

    /** A field of the device's last registration (register, SIM change, upgrade), or "". */
    public String deviceInfo(String zid, String key) {
        synchronized (state) {
            PushState.Device d = state.devices.get(zid);
            return d == null || !d.info.has(key) ? "" : d.info.get(key).getAsString();
        }
    }

    /** The ids of the campaigns the device has received (HTTP) or acknowledged (ZMQ). */
    public Set<String> delivered(String zid) {
        synchronized (state) {
            PushState.Device d = state.devices.get(zid);
            return d == null ? new HashSet<String>() : new HashSet<>(d.delivered);
        }
    }

    /** A Firebase message's payload as this server sends it (under the message key, like its replies). */
    public static String firebasePayload(String text) {
        return httpBody(text);
    }

    /** Every log that arrived: {"type","zid","time","data"}, oldest first. Types: campaign,
     * allday, zmq (the three log types), immediate, event, poi, ping, permission, duration,
     * zmq_sync (the syncs and acknowledgements over ZMQ). */
    public List<JsonObject> logs() {
        synchronized (state) {
            return state.logs();
        }
    }

    public List<JsonObject> logs(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : logs()) if (type.equals(PushState.str(l, "type"))) out.add(l);
        return out;
    }

    // ---- the encoding ----

    /** An HTTP reply body: SecureStorage.decrypt (the message key forwards) turns it into the JSON. */
    static String httpBody(String json) {
        return new String(MyNDK.getDecryptedData(json));
    }

    /** A ZMQ payload: SecureStorage.transform (the message key backwards) turns it into the JSON. */
    static String zmqPayload(String json) {
        return new String(MyNDK.getEncryptedData(json));
    }

    /** What SecureStorage.encrypt(text) sent under this key ("" = sent plain). */
    private static String open(String text, String key) {
        return key.isEmpty() ? text : new String(MyNDK.decryptedData(text, key));
    }

    // ---- HTTP ----

    /** One request: its form (or raw body), the device it comes from and its JSON. */
    private static final class Call {
        Map<String, String> form = new LinkedHashMap<>();
        String zid = "", key = "", cid = "";
        PushState.Device device;
        JsonObject in = new JsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/media/")) {
                media(ex, name);
                return;
            }
            if (path.equals("/api/INFO")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><p>Info</p></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = read(ex.getRequestBody());
            JsonElement answer;
            synchronized (state) {
                if (path.startsWith("/point/")) {
                    Call c = decode(ex, body);
                    answer = c == null ? PushState.pointReply(false, 400, "Permintaan tidak valid") : point(name, c, ex);
                } else {
                    Map<String, String> form = form(body);
                    String json = form.get("json");
                    Call c = decode(ex, json == null ? "" : json);
                    if (c != null) c.form = form;
                    answer = c == null ? PushState.result(false, 3, "Invalid request") : api(path.startsWith("/api/") ? name : path, c);
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "text/plain; charset=utf-8", httpBody(answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.err.println("push stand-in: " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Finds the key the text came under: the one of the zid header, none, or another device's;
     * it must read as JSON. A zid this server doesn't know whose key fits is taken in again. With
     * no text, the zid header names the device. */
    private Call decode(HttpExchange ex, String text) {
        Call c = new Call();
        String zid = ex.getRequestHeaders().getFirst("zid"), cid = ex.getRequestHeaders().getFirst("cid");
        c.zid = zid == null ? "" : zid;
        c.cid = cid == null ? "" : cid;
        if (text.isEmpty()) {
            c.device = state.devices.get(c.zid);
            c.key = c.device == null ? "" : c.device.serverKey;
            return c;
        }
        List<String> keys = new ArrayList<>();
        if (!c.zid.isEmpty()) keys.add(PushState.keyFor(c.zid));
        keys.add("");
        for (PushState.Device d : state.devices.values()) keys.add(d.serverKey);
        for (String key : keys) {
            JsonObject in = json(open(text, key));
            if (in != null) {
                c.in = in;
                c.device = state.devices.get(c.zid);
                if (c.device == null && !c.zid.isEmpty() && key.equals(PushState.keyFor(c.zid)))
                    c.device = state.register(c.zid, new JsonObject());
                if (c.device == null) c.device = state.devices.get(PushState.str(in, "zid"));
                if (c.zid.isEmpty()) c.zid = PushState.str(in, "zid");
                // uid, aid and eid come under the device's key even when the payload is plain
                c.key = c.device == null ? key : c.device.serverKey;
                return c;
            }
        }
        return null;
    }

    private JsonElement api(String name, Call c) {
        PushState.Device d = c.device;
        switch (name) {
            case "REGME": {
                // register, upgrade, SIM change and token update of Firebase all come here
                d = state.register(d == null ? c.zid : d.zid, c.in);
                return settings(d);
            }
            case "PING":
                state.log("ping", c.zid, kv("op", c.form.containsKey("op") ? c.form.get("op") : ""));
                return PushState.result(true, 0, "OK");
            case "CAMPLOG":
                return logged("campaign", c);
            case "DAYLOG":
                return logged("allday", c);
            case "ZMQLOG":
                return logged("zmq", c);
            case "REPORT":
                return logged("immediate", c);
            case "KEY":
                // k_url lands where i_rep_url does in the module's settings: take reports there too
                if (c.in.has("ev")) return logged("immediate", c);
                JsonObject key = PushState.result(true, 0, "OK");
                key.addProperty("config_v", "1");
                return key;
            case "DURATION":
                return logged("duration", c);
            case "CHECK":
                return PushState.result(true, 0, "OK");
            case "LIST":
                return d == null ? notRegistered() : state.campaignList();
            default:
        }
        if (d == null) return name.equals("EVENT") || name.equals("PERM") ? logged(name.equals("EVENT") ? "event" : "permission", c) : notRegistered();
        switch (name) {
            case "CONFIG":
            case "SYNC":
            case "/SYNC":
            case "FETCH":
            case "PULL": {
                Set<String> held = PushZmq.held(c.in.toString());
                held.addAll(PushZmq.held(kv("cids", c.cid).toString()));
                List<JsonObject> due = state.due(d, held, !name.equals("CONFIG")); // a config request lists no cids: those out over ZMQ wait for code 12
                state.delivered(d, due);
                return PushState.campaignReply(due);
            }
            case "CAMPAIGN":
            case "GCM": {
                JsonObject campaign = state.campaigns.get(PushState.str(c.in, "cid"));
                if (campaign == null || !PushState.active(campaign)) return PushState.result(false, 3, "Campaign not found");
                List<JsonObject> one = new ArrayList<>();
                one.add(campaign);
                state.delivered(d, one);
                return PushState.campaignReply(one);
            }
            case "EVENT": {
                if (!c.in.has("poi")) return logged("event", c);
                state.log("poi", d.zid, c.in);
                JsonObject campaign = state.campaigns.get(PushState.str(c.in, "cid"));
                if (campaign == null || !PushState.active(campaign) || !d.optIn) return PushState.result(false, 3, "No campaign");
                return campaign;
            }
            case "DISPLAY": {
                JsonObject campaign = state.campaigns.get(PushState.str(c.in, "cid"));
                return PushState.result(campaign != null && PushState.active(campaign) && d.optIn, 0, "OK");
            }
            case "PERM":
                d.info.add("permissions", c.in);
                return logged("permission", c);
            case "TOKEN": {
                d.token = PushState.str(c.in, "token");
                if (!d.token.isEmpty()) state.account(d.token);
                JsonObject o = new JsonObject();
                o.addProperty("result", true);
                o.addProperty("zid", d.zid);
                o.addProperty("con", d.optIn ? 0 : 1);
                o.addProperty("rem", false);
                return o;
            }
            case "STATUS": {
                // with "op" a change (1 in, 0 out), else the state itself; status 0 = opted in
                if (c.in.has("op")) d.optIn = "1".equals(PushState.str(c.in, "op"));
                return PushState.result(true, d.optIn ? 0 : 1, d.optIn ? "Berlangganan" : "Tidak berlangganan");
            }
            default:
                return null;
        }
    }

    private static JsonObject notRegistered() {
        return PushState.result(false, 2, "Not registered");
    }

    private static JsonObject kv(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    /** Keeps a log, with the sender's device id (uid) when the request carries one. */
    private JsonObject logged(String type, Call c) {
        JsonObject data = c.in.deepCopy();
        if (c.form.containsKey("uid")) data.addProperty("uid", open(c.form.get("uid"), c.key));
        state.log(type, c.zid, data);
        return PushState.result(true, 0, "OK");
    }

    /** The registration reply: the device's ids and key, every URL of this server, the push
     * servers and the settings the module keeps. */
    private JsonObject settings(PushState.Device d) {
        String api = baseUrl() + "/api/";
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("zid", d.zid);
        o.addProperty("uid", d.uid);
        o.addProperty("server_key", d.serverKey);
        o.addProperty("con", d.optIn ? 0 : 1);
        String[][] urls = {{"register_url", "REGME"}, {"zmq_fb_url", "FETCH"}, {"offline_url", "SYNC"}, {"config_url", "CONFIG"},
                {"gcm_url", "GCM"}, {"pull_url", "PULL"}, {"pcmp_url", "LIST"}, {"getcamp", "CAMPAIGN"}, {"token_update", "TOKEN"},
                {"opt_url", "STATUS"}, {"ad_url", "EVENT"}, {"info_url", "INFO"}, {"rep_url", "CAMPLOG"}, {"sys_rep_url", "DAYLOG"},
                {"zmq_rep_url", "ZMQLOG"}, {"i_rep_url", "REPORT"}, {"k_url", "KEY"}, {"adu_url", "DURATION"}, {"dc_url", "DISPLAY"},
                {"chk_url", "CHECK"}, {"ping_url", "PING"}, {"perm_url", "PERM"}};
        for (String[] u : urls) o.addProperty(u[0], api + u[1]);
        o.addProperty("point_url", baseUrl() + "/point");
        o.addProperty("cont_mgr", baseUrl() + "/media");
        o.addProperty("opt_enable", baseUrl() + "/media/optin.png");
        JsonArray servers = new JsonArray();
        servers.add("127.0.0.1:" + zmqPort());
        o.add("ser_url", servers);
        o.addProperty("config_v", "1");
        o.addProperty("json_ver", "1");
        o.addProperty("close_btn", "Tutup");
        o.addProperty("max_c", 10);
        o.addProperty("m_rc", 20);
        o.addProperty("hb_time", 10000L);
        o.addProperty("block_time", 24 * 60 * 60 * 1000L);
        o.addProperty("f_start", 0);
        o.addProperty("f_sleep", 24);
        o.addProperty("sync_on", 1);
        o.addProperty("logs_on", 1);
        o.addProperty("RT", false);
        return o;
    }

    // ---- point API ----

    private JsonElement point(String name, Call c, HttpExchange ex) {
        String id = PushState.str(c.in, "ID");
        if (id.isEmpty()) id = ex.getRequestHeaders().getFirst("ID") == null ? "" : ex.getRequestHeaders().getFirst("ID");
        switch (name) {
            case "updateToken":
                return state.replaceToken(PushState.str(c.in, "NEW_ID"), PushState.str(c.in, "OLD_ID"));
            case "getPoint":
            case "listOffer":
            case "listTransaction":
            case "addPoint":
            case "redeemOffer":
                break;
            default:
                return PushState.pointReply(false, 404, "Layanan tidak tersedia");
        }
        if (id.isEmpty()) return PushState.pointReply(false, 60, "Token does not matched");
        switch (name) {
            case "getPoint":
                return state.getPoint(id);
            case "listOffer":
                return state.listOffer(id);
            case "listTransaction":
                return state.listTransaction(id, number(PushState.str(c.in, "row_count"), 20), number(PushState.str(c.in, "page"), 1));
            case "addPoint":
                return state.addPoint(id, PushState.str(c.in, "spromodetail"));
            default:
                return state.redeem(id, PushState.str(c.in, "offer_id"), PushState.str(c.in, "accesstoken"));
        }
    }

    private static int number(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- media ----

    /** A file of stubs/data/push/media by its name, else for an image name a plain placeholder
     * (one colour); resumable with Range: bytes=N-. */
    private void media(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "media"), name);
        byte[] bytes;
        if (file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        } else if (name.matches("(?i).+\\.(png|jpe?g|gif|webp)")) {
            BufferedImage img = new BufferedImage(360, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x5B2C83));
            g.fillRect(0, 0, 360, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d+-.*")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "application/octet-stream", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            byte[] part = new byte[bytes.length - from];
            System.arraycopy(bytes, from, part, 0, part.length);
            send(ex, 206, "application/octet-stream", part);
            return;
        }
        send(ex, 200, name.toLowerCase().endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
    }

    // ---- plumbing ----

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
