package com.ralravel.util;

import android.content.Context;

import com.ralravel.database.PushDatabase;
import com.ralravel.model.CampaignItem2;

import java.util.ArrayList;

/**
 * Walks the push servers that are not blocked and keeps the timing of the ZMQ loop: when the next
 * heartbeat and the next sync are due, and how many heartbeats went unanswered.
 */
public class ItemRotator {
    private static final long HEARTBEAT_GAP = 60 * 1000L;
    private static final long SYNC_GAP = 15 * 60 * 1000L;

    private final Context context;
    private ArrayList<CampaignItem2> items = new ArrayList<>();
    private int index = -1;
    private int failCount;
    private long nextAllowedTime;
    private long lastRequestTime;

    public ItemRotator(Context context) {
        this.context = context;
        refreshItems();
    }

    public void refreshItems() {
        PushDatabase database = PushDatabase.getInstance(context);
        database.openDatabase();
        ArrayList<CampaignItem2> servers = database.getServerSettings();
        database.closeDatabase();
        items = servers != null ? servers : new ArrayList<CampaignItem2>();
        index = -1;
    }

    public boolean hasItems() {
        return index + 1 < items.size();
    }

    // Moves to the next server and returns it
    public CampaignItem2 getCurrentItem() {
        if (index + 1 < items.size())
            index++;
        return getActiveItem();
    }

    public CampaignItem2 getActiveItem() {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public String getCurrentUrl() {
        CampaignItem2 item = getActiveItem();
        return item != null ? item.getAddress() : "";
    }

    public boolean isLastItem() {
        return index >= items.size() - 1;
    }

    public void resetRetries() {
        failCount = 0;
        nextAllowedTime = System.currentTimeMillis() + HEARTBEAT_GAP;
    }

    public void resetLastRequest() {
        lastRequestTime = 0;
    }

    public void updateSyncTime() {
        lastRequestTime = System.currentTimeMillis() + SYNC_GAP;
        nextAllowedTime = System.currentTimeMillis() + HEARTBEAT_GAP;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public long getNextAllowedTime() {
        return nextAllowedTime;
    }

    // A heartbeat goes out: one more without answer, and the next one a gap later
    public void recordFailure() {
        failCount++;
        nextAllowedTime = System.currentTimeMillis() + HEARTBEAT_GAP;
    }

    public int getFailCount() {
        return failCount;
    }

    public void resetFailCount() {
        failCount = 0;
    }

    public boolean hasPending() {
        return System.currentTimeMillis() < nextAllowedTime;
    }
}
