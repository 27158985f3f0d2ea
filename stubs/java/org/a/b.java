// Stand-in for the obfuscated ZeroMQ frame class that ZmqPushService names (org.a.b): a JeroMQ frame
// (org.zeromq:jeromq) made from a string.
package org.a;

import org.zeromq.ZFrame;

public class b extends ZFrame {
    public b(String data) {
        super(data);
    }
}
