/*
 * Stand-in for the app's server, which can't be reached here: a small local replacement on the
 * JDK's HTTP server that answers every endpoint the app calls (form POSTs under the base URL and
 * the profile call). Request bodies are read the way the app writes them (fields encrypted with
 * the project's CryptoTool under the keys from the settings, or under the session token); bodies
 * of the calls the app decodes (api/Interceptor type 0) are sent Base64-encoded. The work is in
 * AppState; its data is in stubs/data/app.
 *
 * Start: AppServer.start(port) (0 = any free port), then stop(); lastOtp(msisdn) stands for the
 * SMS. The main method takes the port from the argument, else from the base URL in the settings.
 */
package stubs.server;

import com.dortedex.net.models.KeyClass;
import com.dortedex.net.utils.security.CryptoTool;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class AppServer {

    /** How an endpoint's answers are sent: axisService (Base64 body), login-shaped, axisService2 (plain). */
    private enum Kind { CODED, LOGIN, PLAIN }

    private static final class Route {
        final Kind kind;
        final boolean session;
        final Function<AppState.Call, JsonObject> work;

        Route(Kind kind, boolean session, Function<AppState.Call, JsonObject> work) {
            this.kind = kind;
            this.session = session;
            this.work = work;
        }
    }

    private final HttpServer http;
    private final AppState state;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private AppServer(HttpServer http, AppState s) {
        this.http = http;
        this.state = s;
        route("sso/signinv3/otp_request", Kind.CODED, false, s::requestOtp);
        route("sso/signinv3/auth", Kind.LOGIN, false, c -> s.signIn(c, sso(c.str("otp_code"))));
        route("sso/getprofile", Kind.LOGIN, false, s::getProfile);
        route("oasys/profile/update", Kind.CODED, true, s::updateProfile);
        route("oasys/balance/check", Kind.CODED, true, s::balance);
        route("oasys/fourgpowerv2/packageQuery", Kind.CODED, true, s::quota);
        route("oasys/menuv2/ww_menu3", Kind.CODED, true, s::menu);
        route("oasys/package/buy", Kind.CODED, true, s::buy);
        route("oasys/package/pp_menu", Kind.CODED, true, s::tariffs);
        route("oasys/package/mytariff", Kind.CODED, true, s::myTariff);
        route("oasys/package/changetariff", Kind.CODED, true, s::changeTariff);
        route("selfcare/transaction/last5", Kind.CODED, true, s::history);
        route("oasys/notification/header", Kind.CODED, true, s::inboxPage);
        route("oasys/notification/message", Kind.CODED, true, s::inboxRead);
        route("oasys/notification/delete", Kind.CODED, true, s::inboxDelete);
        route("selfcare/pvsupport/checkSN", Kind.CODED, true, s::checkVoucher);
        route("selfcare/pvsupport/check", Kind.CODED, true, s::checkVoucher);
        route("selfcare/pvsupport/redeem", Kind.CODED, true, s::redeemVoucher);
        route("selfcare/promo/gigahuntV2", Kind.CODED, true, s::gigahunt);
        route("selfcare/promo/claim", Kind.CODED, true, s::claimGigahunt);
        route("selfcare/loyaltystampv2/get", Kind.CODED, true, s::stamps);
        route("selfcare/loyaltystampv2/claim", Kind.CODED, true, s::claimStamp);
        route("extras/promo/banner", Kind.PLAIN, true, s::banners);
        route("extras/deeplink/keyword", Kind.PLAIN, true, s::deeplink);
        route("ultron/token/subs", Kind.PLAIN, true, s::ultronToken);
        route("ultron/token/access", Kind.PLAIN, true, s::ultronAccess);
    }

    private void route(String path, Kind kind, boolean session, Function<AppState.Call, JsonObject> work) {
        routes.put(path, new Route(kind, session, work));
    }

    /** Starts on the loopback address with the data in stubs/data/app (or -Dstubs.data). */
    public static AppServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("stubs.data", "stubs/data/app")));
    }

    public static AppServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AppServer server = new AppServer(http, new AppState(dataDir));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP sent to the number (it stands for the SMS), or null. */
    public String lastOtp(String msisdn) {
        synchronized (state) {
            return state.lastOtp(msisdn);
        }
    }

    /** A copy of the subscriber's record as the server now holds it (balance, packages, ...). */
    public JsonObject subscriber(String msisdn) {
        synchronized (state) {
            return state.subscriber(msisdn).deepCopy();
        }
    }

    /** Sets a number field of the subscriber's record (e.g. the balance), as the operator would. */
    public void set(String msisdn, String field, long value) {
        synchronized (state) {
            state.subscriber(msisdn).addProperty(field, value);
        }
    }

    /** The text of that SMS, as the login screen's SMS receiver reads it. */
    public String lastSms(String msisdn) {
        String otp = lastOtp(msisdn);
        return otp == null ? null : AppState.sms(otp);
    }

    /** From now on login and profile calls from an app older than version are told to update. */
    public void requireVersion(String version) {
        synchronized (state) {
            state.requireVersion(version);
        }
    }

    /** The port of the base URL in the app's settings. */
    public static int settingsPort() throws IOException {
        URL url = new URL(KeyClass.getInstance().getLinkPro());
        return url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : settingsPort());
        System.out.println("App server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = null;
        if (path.equals("/")) { // the push module's connectivity check (DeviceUtils.isInternetAvailable)
            send(ex, 200, "ok");
            return;
        }
        if (path.endsWith("/chart")) { // the chart service's QR image of QRCodeActivity
            sendQr(ex);
            return;
        }
        for (String p : routes.keySet()) if (path.endsWith("/" + p)) name = p;
        if (name == null) {
            send(ex, 404, "not found");
            return;
        }
        Route route = routes.get(name);
        JsonObject answer;
        try {
            AppState.Call call = decode(form(read(ex.getRequestBody())));
            synchronized (state) {
                if (!state.credentialsOk(call)) {
                    answer = refuse(route.kind, "401", "Akses ditolak");
                } else if (route.session && state.session(call) == null) {
                    answer = refuse(route.kind, "204", AppState.EXPIRED);
                } else {
                    answer = route.work.apply(call);
                }
            }
        } catch (RuntimeException e) {
            answer = refuse(route.kind, "400", "Permintaan tidak valid");
        }
        String body = answer.toString();
        send(ex, 200, route.kind == Kind.PLAIN ? body : CryptoTool.encryptStringWithoutSaltKey(body));
    }

    private static JsonObject refuse(Kind kind, String code, String msg) {
        if (kind == Kind.LOGIN) return AppState.loginFail(code, msg);
        if (kind == Kind.CODED) return AppState.fail(code, msg);
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.addProperty("message", msg);
        return o;
    }

    // ---- request decoding ----

    /** The request's JSON: a field that is JSON, or one that decrypts to JSON under a known key
     * (a session token's key also names the session); else the form fields themselves. */
    private AppState.Call decode(Map<String, String> form) {
        AppState.Call c = new AppState.Call();
        JsonObject in = null;
        for (String v : form.values()) {
            in = json(v);
            if (in != null) break;
            if (!cipher(v)) continue;
            synchronized (state) {
                for (String[] key : state.keys()) {
                    in = json(CryptoTool.decryptString(v, key[0]));
                    if (in != null) {
                        c.token = key[1];
                        break;
                    }
                }
            }
            if (in != null) break;
        }
        if (in == null) {
            in = new JsonObject();
            for (Map.Entry<String, String> e : form.entrySet()) in.addProperty(e.getKey(), e.getValue());
        }
        c.in = in;
        if (c.token == null && form.containsKey("token")) c.token = form.get("token");
        if (c.token == null && in.has("token")) c.token = c.str("token");
        String m = c.str("msisdn");
        if (m.matches("\\+?[0-9]{6,}")) {
            c.msisdn = AppState.norm(m);
        } else if (cipher(m)) {
            for (String plain : new String[]{CryptoTool.decryptAPI(m), CryptoTool.decryptSSO(m)}) {
                if (plain != null && plain.matches("\\+?[0-9]{6,}")) {
                    c.msisdn = AppState.norm(plain);
                    break;
                }
            }
        }
        return c;
    }

    /** An encryptSSO value (the OTP), or the value itself when it is not encrypted. */
    private static String sso(String v) {
        return cipher(v) ? CryptoTool.decryptSSO(v) : v;
    }

    /** Whether CryptoTool can decrypt the text without failing: Base64 of whole 8-byte blocks. */
    private static boolean cipher(String v) {
        String b = v.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        if (b.isEmpty() || !b.matches("[A-Za-z0-9+/]+=*")) return false;
        try {
            int n = Base64.getDecoder().decode(b).length;
            return n > 0 && n % 8 == 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static JsonObject json(String s) {
        if (s == null || !s.trim().startsWith("{")) return null;
        try {
            return new JsonParser().parse(s.trim()).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A PNG of the QR code of the query's chl, chs pixels wide and high (zxing draws it). */
    private static void sendQr(HttpExchange ex) throws IOException {
        BufferedImage image;
        try {
            Map<String, String> query = form(String.valueOf(ex.getRequestURI().getRawQuery()));
            String[] size = query.getOrDefault("chs", "420x420").split("x");
            BitMatrix m = new QRCodeWriter().encode(query.get("chl"), BarcodeFormat.QR_CODE,
                    Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        } catch (WriterException | RuntimeException e) {
            send(ex, 400, "bad chart");
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
