// Stand-in for the obfuscated ZeroMQ poller class that ZmqPushService names (org.a.c.c_2): a JeroMQ
// poller (org.zeromq:jeromq) under the short names the service calls.
package org.a.c;

import org.zeromq.ZMQ;

public class c_2 extends ZMQ.Poller {
    public c_2(ZMQ.Context context, int size) {
        super(context, size);
    }

    /** register: watch the socket for these events (ZMQ.Poller.POLLIN is 1); returns its index. */
    public int a(ZMQ.Socket socket, int events) {
        return register(socket, events);
    }

    /** unregister */
    public void a(ZMQ.Socket socket) {
        unregister(socket);
    }

    /** poll: waits up to timeout ms; the number of ready items, or -1 on error. */
    public int a(long timeout) {
        return poll(timeout);
    }

    /** pollin: whether the item at index has a message to read. */
    public boolean a(int index) {
        return pollin(index);
    }
}
