package com.ralravel.push;

import android.content.Context;

import com.ralravel.services.ZmqCampaignTask;
import com.ralravel.util.ItemRotator;
import com.ralravel.util.PrefStore;

import org.zeromq.ZFrame;
import org.zeromq.ZMsg;

/**
 * Reads what the push server sent: the last frame of a message is its payload. A heartbeat answer
 * has none or "7"; anything else is an encrypted campaign, handled on its own thread.
 */
public class CampaignProcessor {
    private final Context context;
    private final PushConnection connection;
    private final PrefStore store;

    public CampaignProcessor(Context context, PushConnection connection, PrefStore store, ItemRotator rotator) {
        this.context = context;
        this.connection = connection;
        this.store = store;
    }

    public void process() {
        ZMsg message;
        while ((message = connection.read()) != null) {
            store.setLastZmqRespTime(System.currentTimeMillis());
            ZFrame last = message.peekLast();
            String payload = last != null ? last.getString(org.zeromq.ZMQ.CHARSET) : "";
            message.destroy();
            if (payload.length() > 2)
                new Thread(new ZmqCampaignTask(context, payload), "ZmqCampaign").start();
        }
    }
}
