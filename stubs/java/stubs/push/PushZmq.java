/*
 * Stand-in for the push module's ZMQ push server (see PushServers), on JeroMQ (org.zeromq:jeromq):
 * a ROUTER socket at the loopback address. A device's DEALER socket (identity = its zid) sends
 * [code, zid] for a heartbeat (7) and [code, zid, json] for a sync (11) or an acknowledgement of
 * campaigns (12); the json's "cids" lists the campaign ids the device holds. The answer is the
 * campaigns queued for the device as {"result":true,"msg":[...]} under the message key (the
 * device reads it with SecureStorage.transform), or "7" when there is nothing to send. Campaigns
 * queued while a device is connected go out at once; sent ones count as delivered on code 12.
 */
package stubs.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZFrame;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PushZmq implements Runnable {
    /** A device counts as connected this long after its last message. */
    private static final long CONNECTED_MS = 5 * 60 * 1000L;

    private final PushState state;
    private final ZContext context = new ZContext();
    private final ZMQ.Socket socket;
    private final int port;
    private final Thread thread;
    private volatile boolean running = true;
    /** zid -> the ROUTER identity of its socket and when it last spoke. */
    private final Map<String, byte[]> identities = new HashMap<>();
    private final Map<String, Long> lastSeen = new HashMap<>();

    PushZmq(PushState state, int port) {
        this.state = state;
        socket = context.createSocket(SocketType.ROUTER);
        socket.setLinger(0);
        if (port == 0) {
            this.port = socket.bindToRandomPort("tcp://127.0.0.1");
        } else {
            socket.bind("tcp://127.0.0.1:" + port);
            this.port = port;
        }
        thread = new Thread(this, "push-zmq-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return port;
    }

    Set<String> connected() {
        Set<String> out = new HashSet<>();
        long now = System.currentTimeMillis();
        synchronized (state) {
            for (Map.Entry<String, Long> e : lastSeen.entrySet())
                if (now - e.getValue() < CONNECTED_MS) out.add(e.getKey());
        }
        return out;
    }

    void stop() {
        running = false;
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        context.close();
    }

    @Override
    public void run() {
        ZMQ.Poller poller = context.createPoller(1);
        poller.register(socket, ZMQ.Poller.POLLIN);
        while (running && !Thread.currentThread().isInterrupted()) {
            try {
                if (poller.poll(100) > 0 && poller.pollin(0)) {
                    ZMsg msg = ZMsg.recvMsg(socket, ZMQ.DONTWAIT);
                    if (msg != null) handle(msg);
                }
                pushQueued();
            } catch (RuntimeException e) {
                if (running) System.err.println("push stand-in: zmq: " + e);
            }
        }
        poller.close();
    }

    private void handle(ZMsg msg) {
        byte[] identity = msg.pop().getData();
        String code = pop(msg), zid = pop(msg), json = pop(msg);
        msg.destroy();
        if (zid.isEmpty()) zid = new String(identity, ZMQ.CHARSET);
        synchronized (state) {
            identities.put(zid, identity);
            lastSeen.put(zid, System.currentTimeMillis());
            // a zid this server doesn't know (it was restarted) is taken in again
            PushState.Device d = zid.isEmpty() ? null : state.register(zid, new JsonObject());
            List<JsonObject> due = Collections.emptyList();
            if (d != null) {
                if ("12".equals(code)) state.acknowledged(d);
                due = state.due(d, held(json), "11".equals(code));
                if ("11".equals(code) || "12".equals(code)) state.log("zmq_sync", zid, sync(code, json));
            }
            if (due.isEmpty()) {
                send(identity, "7");
            } else {
                state.sent(d, due);
                send(identity, PushServers.zmqPayload(PushState.campaignReply(due).toString()));
            }
        }
    }

    /** Campaigns queued for a connected device since its last message go out at once. */
    private void pushQueued() {
        synchronized (state) {
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Long> e : lastSeen.entrySet()) {
                PushState.Device d = state.devices.get(e.getKey());
                if (d == null || d.queue.isEmpty() || now - e.getValue() >= CONNECTED_MS) continue;
                List<JsonObject> due = state.due(d, Collections.<String>emptySet(), false);
                if (due.isEmpty()) continue;
                state.sent(d, due);
                send(identities.get(e.getKey()), PushServers.zmqPayload(PushState.campaignReply(due).toString()));
            }
        }
    }

    private void send(byte[] identity, String payload) {
        ZMsg out = new ZMsg();
        out.add(new ZFrame(identity));
        out.add(payload);
        out.send(socket);
    }

    private static String pop(ZMsg msg) {
        ZFrame f = msg.pop();
        return f == null ? "" : f.getString(ZMQ.CHARSET);
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject sync(String code, String json) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        JsonObject in = parse(json);
        if (in != null) o.add("json", in);
        return o;
    }

    /** The campaign ids the device reports holding: "cids", a JSON array or its text. */
    static Set<String> held(String json) {
        Set<String> ids = new HashSet<>();
        JsonObject in = parse(json);
        if (in == null || !in.has("cids")) return ids;
        JsonElement cids = in.get("cids");
        try {
            if (cids.isJsonPrimitive()) cids = new JsonParser().parse(cids.getAsString());
            if (cids.isJsonArray()) for (JsonElement e : (JsonArray) cids) ids.add(e.getAsString());
        } catch (RuntimeException e) {
            // not a list: nothing held
        }
        return ids;
    }
}
