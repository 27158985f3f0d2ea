/*
 * Runs a ZeroMQ push client on its own HandlerThread. onStart posts a message whose handler runs
 * runLoop, which takes a server address from an ItemRotator, connects, and then polls in waits of
 * up to 60 seconds. Replies go to a CampaignProcessor. Between replies the loop sends sync,
 * heartbeat or campaign-ack frames, chosen by the rotator's timers and the stored new-campaign
 * flag. checkConnection pings the current server until it answers, marking silent servers as
 * blocked and moving to the next address. Static volatile flags are shared by the handler thread,
 * the connection's exception handler and callers of onStop or onDestroy. shutdown clears the
 * stored service state and disconnects.
 */
package com.ralravel.services;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.ralravel.database.PushDatabase;
import com.ralravel.push.CampaignProcessor;
import com.ralravel.push.PushConnection;
import com.ralravel.push.RequestBuilder;
import com.ralravel.model.CampaignItem2;
import com.ralravel.util.ApiRequest;
import com.ralravel.util.DeveloperLogger;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.ItemRotator;
import com.ralravel.util.PrefStore;
import com.ralravel.util.ProcessController2;

import org.zeromq.ZFrame;
import org.zeromq.ZMQ;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ZmqPushService extends ProcessController2 {
    /**
     * Static, so every instance and thread shares one set; volatile makes writes from onStop,
     * onDestroy or the exception handler visible to the polling thread. When heartbeatPending is
     * true the loop sends one heartbeat and clears it. When responseOverdue is true the loop
     * refreshes the connection on its next pass.
     */
    public static volatile boolean stopRequested, threadRunning, heartbeatPending, responseOverdue;
    /**
     * Set by the uncaught-exception handler given to PushConnection; it ends both the main loop
     * and checkConnection at their next condition check.
     */
    public static volatile boolean threadFailed;

    private Context context;

    /**
     * Acts only on messages with what == 1, and quits its own looper when the run ends, so each
     * HandlerThread created by onStart serves one loop.
     */
    private final class ServiceHandler extends Handler {

        private Looper looper;

        public ServiceHandler(Looper looper) {
            super(looper);
            this.looper = looper;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // An earlier loop that is still winding down must end before this run clears
                    // the shared flags.
                    while (threadRunning)
                        Thread.sleep(500);
                    try {
                        // Set before the loop starts, so a later start message spins in the sleep
                        // above until this run's finally block clears it.
                        threadRunning = true;
                        runLoop();
                        onLoopExit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        threadRunning = false;

                        try {
                            // Quitting lets the HandlerThread end; nulling the field stops a
                            // second quit on the same looper.
                            if (looper != null)
                                looper.quit();

                            looper = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Because the flags are static, this resets them for all instances. threadRunning must be
     * false before onStart, or the handler waits in its sleep loop.
     */
    protected void initialize(Context context) {
        this.context = context;
        stopRequested = false;
        threadRunning = false;
        heartbeatPending = false;
        responseOverdue = false;
        threadFailed = false;
        running = false;
    }

    protected void onStart() {
        try {
            DeveloperLogger.writeLog(context, "ZMQ service received start event");
            Log.d("Push Service", "ZMQ service received start event");

            // A new thread is made for each start. getLooper blocks until the looper is ready and
            // returns null only if the thread has already ended; in that case no message is sent.
            HandlerThread looper = new HandlerThread("ZMQService");
            looper.setUncaughtExceptionHandler(this);
            looper.start();
            Looper serviceLooper = looper.getLooper();
            if (serviceLooper != null) {
                Handler pushHandler = new ServiceHandler(serviceLooper);
                Message message = pushHandler.obtainMessage();
                // handleMessage acts only on what == 1; it does not read obj.
                message.what = 1;
                message.obj = "start";
                pushHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onStop() {
        try {
            // Only raises the flag. The loop sees it after the current poll returns, which can
            // take up to 60 seconds in the main loop.
            stopRequested = true;
            Log.d("Push Service", "ZMQ service received stop event");
            DeveloperLogger.writeLog(context, "ZMQ service received stop event");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same effect as onStop, without the developer-log entry.
     */
    protected void onDestroy() {
        try {
            stopRequested = true;
            Log.d("Push Service", "ZMQ service received destroy event");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runLoop() {
        // Lifts StrictMode thread limits for the handler thread, which does blocking socket and
        // database work.
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        PushConnection connection = null;
        PrefStore store = null;
        PushDatabase database;
        ItemRotator rotator;
        CampaignProcessor campaignProcessor;
        try {
            // Reset again here, as well as in initialize, so a restarted run does not exit at once
            // on a stop left by the previous run.
            stopRequested = false;
            threadFailed = false;
            responseOverdue = false;
            // The handler only records the failure and logs it; the loops exit when they next test
            // threadFailed, and shutdown then disconnects.
            connection = new PushConnection(context, new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    try {
                        threadFailed = true;
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);
                        String message = "Exception throw from thread : " + t.getName() + "\n Message :\n" + sw.toString();
                        Log.d("ZMQService :", message);
                        if (context != null) {
                            DeveloperLogger.writeLog(context, message);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

            store = PrefStore.getInstance(context);
            // Marked true here; shutdown sets it back to false when the run ends.
            store.setServiceState(true);
            store.setNewCampaign(false);
            database = PushDatabase.getInstance(context);

            rotator = new ItemRotator(context);
            // Stays empty when the rotator has no items, which leads to shutdown without
            // connecting.
            String initialIp = "";
            if (rotator.hasItems()) {
                initialIp = rotator.getCurrentItem().getAddress();
            }

            campaignProcessor = new CampaignProcessor(context, connection, store, rotator);
            if (TextUtils.isEmpty(initialIp)) {
                Log.d("Push Service :", "Zmq server not connect due to all ip's are blocked for next 24 hrs");
                DeveloperLogger.writeLog(context, "Zmq server not connect due to all ip's are blocked for next 24 hrs");
                shutdown(store, connection);
                return;
            }
            // A failed connect raises stopRequested, but checkConnection and onConnected still run
            // before the check below. checkConnection returns at once in that case, because its
            // while condition is false.
            stopRequested = !connection.connect(initialIp);
            rotator.updateSyncTime();
            checkConnection(connection, rotator, store, database, campaignProcessor);
            try {
                onConnected();
                DeveloperLogger.writeLog(context, "ZMQ service started");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (stopRequested) {
                shutdown(store, connection);
                return;
            }

            // Each pass waits for a reply, then processes it or rechecks the server. It may then
            // send a timed frame, refresh the connection, and sleep 500 ms.
            while (!stopRequested && !threadFailed) {
                ZMQ.Poller poller;
                try {
                    // A new poller is taken and the channel registered on each pass; pollin(0)
                    // below refers to this first registration.
                    poller = connection.receiveMessage();
                    poller.register(connection.getChannel(), ZMQ.Poller.POLLIN);
                } catch (Exception e) {
                    stopRequested = true;
                    if (e.getMessage() != null)
                        e.printStackTrace();
                    break;
                }

                try {
                    // A result of -1 means the poll failed. A stop raised during the wait also
                    // ends the loop here.
                    if (poller.poll(60000L) == -1 || stopRequested) {
                        stopRequested = true;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DeveloperLogger.writeLog(context, "Exception in zmq poll :" + e.getMessage());
                    stopRequested = true;
                    break;
                }

                try {
                    if (poller.pollin(0)) {
                        Log.d("Push Service", "Got response from server");
                        DeveloperLogger.writeLog(context, "Received response");
                        campaignProcessor.process();
                        rotator.resetRetries();
                        onResponseReceived();
                    } else if (!rotator.hasPending()) {
                        checkConnection(connection, rotator, store, database, campaignProcessor);
                    }
                    // Once nextAllowedTime has passed, a failure is recorded and one frame is
                    // sent. Type 11 sync goes if lastRequestTime has also passed. Otherwise a type
                    // 7 heartbeat goes if no new campaign is flagged. Otherwise a type 12 ack
                    // carrying the same sync JSON goes, and the flag is cleared.
                    if ((System.currentTimeMillis() > rotator.getNextAllowedTime())) {
                        rotator.recordFailure();
                        if (System.currentTimeMillis() > rotator.getLastRequestTime()) {
                            try {
                                // The sync time is updated before sending, so the timers advance
                                // even if sendData throws and the error is only printed.
                                rotator.updateSyncTime();
                                connection.sendData(11, new ZFrame(RequestBuilder.buildZmqSyncJson(context)), context);
                                onSyncRequested();
                                DeveloperLogger.writeLog(context, "Sends sync to zmq server");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!store.isNewCampaign()) {
                            connection.sendHeartbeat(7, context);
                            Log.d("Push Service :", "Sends hb to zmq server");
                            DeveloperLogger.writeLog(context, "Sends hb to zmq server");
                        } else {
                            try {
                                rotator.updateSyncTime();
                                connection.sendData(12, new ZFrame(RequestBuilder.buildZmqSyncJson(context)), context);
                                DeveloperLogger.writeLog(context, "Sends campaigns ack");
                                store.setNewCampaign(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    stopRequested = true;
                    if (e.getMessage() != null)
                        e.printStackTrace();
                    break;
                }

                try {
                    // Forces a reconnect when responseOverdue is set or the fail count reaches 36;
                    // for example, 35 does not trigger and 36 does. Both are cleared before the
                    // rotator's list is refreshed.
                    if(responseOverdue || rotator.getFailCount() >= 36){
                        String message;
                        if(responseOverdue){
                            message = "Refresh the connection due to no response from last 15 minutes";
                            DeveloperLogger.writeLog(context,message);
                        }else {
                            message = "Refresh the connection due to 36 heartbeat count passed";
                            DeveloperLogger.writeLog(context,message);
                        }
                        Log.d("Push Service :", message);
                        rotator.resetFailCount();
                        responseOverdue = false;
                        rotator.refreshItems();
                        // An empty list after refreshItems stops the loop instead of reconnecting.
                        if (!rotator.hasItems()) {
                            stopRequested = true;
                            break;
                        }
                        String newIp = rotator.getCurrentItem().getAddress();
                        // The channel is read from connection again after reconnect, so the poller
                        // watches whatever socket the connection now holds.
                        poller.unregister(connection.getChannel());
                        if (!connection.reconnect(newIp)) {
                            stopRequested = true;
                            break;
                        }

                        poller.register(connection.getChannel(), ZMQ.Poller.POLLIN);
                        // The new server starts with fresh retry and request timers;
                        // checkConnection then waits for its first answer.
                        rotator.resetRetries();
                        rotator.resetLastRequest();
                        checkConnection(connection, rotator, store, database, campaignProcessor);
                    }

                    // Sent once per pass and then cleared. Errors in this block are printed
                    // without stopping the loop, unlike the earlier blocks.
                    if(heartbeatPending){
                        connection.sendHeartbeat(7, context);
                        Log.d("Push Service :", "Sends hb to zmq server");
                        DeveloperLogger.writeLog(context,"Sends hb to zmq server");
                        heartbeatPending = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Skips the pause when stopping, so shutdown runs at once.
                    if (!stopRequested)
                        Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                    stopRequested = true;
                    break;
                }
            }
            shutdown(store, connection);
        } catch (Exception e) {
            // Exceptions with a null message are not printed; shutdown still runs.
            if (e.getMessage() != null)
                e.printStackTrace();
            shutdown(store, connection);
            return;
        }
    }

    // Pings the server until it answers; after three unanswered pings the server is blocked and the next one is tried
    private void checkConnection(PushConnection connection, ItemRotator rotator, PrefStore store, PushDatabase database, CampaignProcessor processor) {
        try {
            long startTime;
            int remaining;
            // The one-second poll lets this loop check the stop flags and the ping interval about
            // once a second.
            int timeout = 1000;
            // Interval between pings. Each ping lowers remaining by one. The block check runs
            // before the send, so a server is blocked on the pass after the third unanswered ping.
            // With a 10 s interval, pings go at about 10, 20 and 30 s, and blocking happens at
            // about 31 s.
            long checkingInterval = store.getZmqServerCheckTime();
            startTime = System.currentTimeMillis();
            remaining = 3;
            while (!stopRequested && !threadFailed) {
                ZMQ.Poller poller = connection.receiveMessage();
                poller.register(connection.getChannel(), ZMQ.Poller.POLLIN);
                if (poller.poll(timeout) == -1 || stopRequested) {
                    stopRequested = true;
                    return;
                }
                // A reply clears responseOverdue, hands the message to the processor and ends the
                // check.
                if (poller.pollin(0)) {
                    String ip = rotator.getCurrentUrl();
                    Log.d("Push Service", "Got response from server :"+ip);
                    DeveloperLogger.writeLog(context, "Received response from server :"+ip);
                    onResponseReceived();
                    responseOverdue = false;
                    processor.process();
                    break;
                }
                if (remaining <= 0) {
                    CampaignItem2 failItem = rotator.getActiveItem();
                    Log.d("Push Service", "Server not connected :" + failItem.getAddress());
                    DeveloperLogger.writeLog(context, "ZMQ server not connected :" + failItem.getAddress());
                    // An offline device stops the service instead of blocking the server, since
                    // the silence may not be the server's fault.
                    if (!DeviceUtils.isInternetAvailable()) {
                        Log.d("Push Service", "Server not blocked due to network not reachable");
                        DeveloperLogger.writeLog(context, "ZMQ server not blocked due to network not reachable");
                        stopRequested = true;
                        return;
                    }

                    database.openDatabase();
                    // The block length comes from preferences; the database is opened and closed
                    // around each use.
                    database.setServerBlockedUntil(failItem.getId(), store.getZmqServerBlockTime());
                    database.closeDatabase();

                    // At the last item, a reconnect time 3 hours ahead is stored (1000 × 60 × 60 ×
                    // 3 = 10,800,000 ms). Campaigns are fetched over the API when six or fewer are
                    // stored, and the service stops.
                    if (rotator.isLastItem()) {
                        Log.d("Push Service :", "Reached last ip");
                        DeveloperLogger.writeLog(context, "Reached last server");
                        store.setZmqReconnectTime(System.currentTimeMillis() + (1000L * 60 * 60 * 3));
                        rotator.getCurrentItem();
                        int campaignCount;
                        database.openDatabase();
                        campaignCount = database.countCampaigns();
                        database.closeDatabase();

                        if (campaignCount <= 6)
                            ApiRequest.fetchCampaigns(context);
                        stopRequested = true;
                        return;
                    }

                    if (!rotator.hasItems()) {
                        stopRequested = true;
                        return;
                    }

                    String nextIp = rotator.getCurrentItem().getAddress();
                    DeveloperLogger.writeLog(context, "Trying with another server :" + nextIp);
                    Log.d("Push Service :", "Reconnect again with ip :" + nextIp);
                    poller.unregister(connection.getChannel());
                    if (!connection.reconnect(nextIp)) {
                        stopRequested = true;
                        return;
                    }
                    poller.register(connection.getChannel(), ZMQ.Poller.POLLIN);
                    // The new server gets three pings again before it can be blocked.
                    remaining = 3;
                    rotator.resetRetries();
                    rotator.resetLastRequest();
                }
                long currentTime = System.currentTimeMillis();
                if (currentTime - startTime >= checkingInterval) {
                    connection.sendHeartbeat(7, context);
                    remaining--;
                    // Reset after the send, so the next ping waits a full interval.
                    startTime = System.currentTimeMillis();
                    Log.d("Push Service :", "Sends ping to zmq server");
                    DeveloperLogger.writeLog(context, "Sends ping to zmq server");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here stops the service; the main loop sees stopRequested and shuts down.
            stopRequested = true;
            DeveloperLogger.writeLog(context, "Got exception from checkZMQConnection :" + e.getMessage());
        }
    }

    /**
     * Raises stopRequested so that any loop still running ends. Null arguments are skipped,
     * because runLoop can fail before the store or connection exists.
     */
    private void shutdown(PrefStore store, PushConnection connection) {
        try {
            stopRequested = true;

            if (store != null)
                store.setServiceState(false);
            if (connection != null)
                connection.disconnect();

            Log.d("Push Service", "ZMQ service zStopped");
            DeveloperLogger.writeLog(context, "ZMQ service zStopped");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after the first checkConnection, even when connect failed; its exceptions are caught
     * and printed.
     */
    protected abstract void onConnected();

    /**
     * Called after each type 11 sync frame is sent.
     */
    protected abstract void onSyncRequested();

    /**
     * Called on the handler thread for each reply, from both the main loop and checkConnection.
     */
    protected abstract void onResponseReceived();

    /**
     * Called after runLoop returns and before threadRunning is cleared; an exception here is
     * printed by the handler.
     */
    protected abstract void onLoopExit();
}
