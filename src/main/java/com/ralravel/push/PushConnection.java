package com.ralravel.push;

import android.content.Context;

import com.ralravel.util.PrefStore;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZFrame;
import org.zeromq.ZMQ;
import org.zeromq.ZMsg;

/**
 * The ZMQ client of the push server: a DEALER socket whose identity is the device's zid. A message
 * to the server is [code, zid] for a heartbeat and [code, zid, json] for a sync or an ack.
 */
public class PushConnection {
    private final Context context;
    private final Thread.UncaughtExceptionHandler handler;
    private ZContext zContext;
    private ZMQ.Socket socket;
    private ZMQ.Poller poller;

    public PushConnection(Context context, Thread.UncaughtExceptionHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public synchronized boolean connect(String address) {
        try {
            if (zContext == null) {
                zContext = new ZContext();
                zContext.setUncaughtExceptionHandler(handler);
            }
            socket = zContext.createSocket(SocketType.DEALER);
            socket.setIdentity(PrefStore.getInstance(context).getZid().getBytes(ZMQ.CHARSET));
            socket.setLinger(0);
            return socket.connect(address);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // A new socket on the same context, so the poller stays usable
    public synchronized boolean reconnect(String address) {
        if (zContext != null && socket != null)
            zContext.destroySocket(socket);
        socket = null;
        return connect(address);
    }

    public synchronized void disconnect() {
        try {
            if (zContext != null)
                zContext.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        zContext = null;
        socket = null;
        poller = null;
    }

    public ZMQ.Socket getChannel() {
        return socket;
    }

    // The connection's poller, emptied: the caller registers the channel on it again
    public synchronized ZMQ.Poller receiveMessage() {
        if (poller == null)
            poller = zContext.createPoller(1);
        else if (socket != null)
            poller.unregister(socket);
        return poller;
    }

    // The next message from the server: its frames after the empty delimiter, if any
    public ZMsg read() {
        return ZMsg.recvMsg(socket, ZMQ.DONTWAIT);
    }

    public synchronized void sendData(int code, ZFrame frame, Context context) {
        ZMsg message = new ZMsg();
        message.add(String.valueOf(code));
        message.add(PrefStore.getInstance(context).getZid());
        message.add(frame);
        message.send(socket);
    }

    public synchronized void sendHeartbeat(int code, Context context) {
        ZMsg message = new ZMsg();
        message.add(String.valueOf(code));
        message.add(PrefStore.getInstance(context).getZid());
        message.send(socket);
    }
}
