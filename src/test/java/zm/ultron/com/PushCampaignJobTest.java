package zm.ultron.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dortedex.net.JobRun;
import com.ralravel.database.PushDatabase;
import com.ralravel.model.CampaignItem2;
import com.ralravel.services.PushService;
import com.ralravel.services.ZmqPushService;
import com.ralravel.ultron.PushManager;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.PrefStore;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.push.PushServers;
import stubs.server.AppServer;
import ultron.com.views.Activity_Common;

/** The push service's ZMQ connection, the campaign it brings, and the blocking of a silent server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushCampaignJobTest {
    private PushServers servers;
    private Application app;

    @Before
    public void startServers() throws Exception {
        servers = PushServers.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServers() throws Exception {
        PushRun.reset(app);
        servers.stop();
    }

    /** The foreground push service connects, its heartbeat brings the campaign queued for the device, which is stored, shown
     * and acknowledged. */
    @Test
    public void pushServiceReceivesCampaignAndShowsIt() throws Exception {
        String zid = PushRun.register(app, servers);
        PrefStore pref = PrefStore.getInstance(app);
        pref.setZmqReconnectTime(0); // the quarter of an hour that follows a first registration is over
        pref.setZmqServerCheckTime(300);

        PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
        assertNotNull("foreground", shadowOf(service).getLastForegroundNotification());
        Intent shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(app).getNextStartedActivity();
        }

        assertNotNull("campaign shown", shown);
        assertEquals(Activity_Common.class.getName(), shown.getComponent().getClassName());
        assertTrue(servers.connected().contains(zid));
        assertEquals(1, PushRun.campaignCount(app));
        // the app is opened before the acknowledgement, as BasePush does on a resume: the config reply doesn't bring it again
        ShadowLog.clear();
        PushManager.create(app).reset();
        AppSessionManager.ensureKeyPair(app).onAppOpened();
        JobRun.waitFor(30000, () -> ShadowLog.getLogsForTag("Ultron Lib :").stream().anyMatch(l -> l.msg.equals("Process Sync Done"))); // the config reply handled
        assertNull("shown once", shadowOf(app).getNextStartedActivity());
        // the acknowledgement (12) goes with the next heartbeat round, after the loop's one-minute poll
        for (int i = 0; i < 1000 && !servers.delivered(zid).contains("701"); i++) Thread.sleep(100);
        assertTrue("acknowledged", servers.delivered(zid).contains("701"));
    }

    /** Three heartbeats without an answer, while the network is up, block the server; with none left the reconnect waits 3 hours. */
    @Test
    public void silentServerIsBlocked() throws Exception {
        AppServer appServer = JobRun.appServer(); // the address of the connectivity check, which another run on this machine may hold a while
        try {
            PushRun.reset(app); // singletons that a late callback of an earlier test's registration made again
            PrefStore pref = PrefStore.getInstance(app);
            pref.setZmqReconnectTime(0); // a registration puts the connection off 15 minutes; this device may connect now
            pref.setZid("z-silent");
            pref.setNotifEnabled(true);
            pref.setZmqServerCheckTime(100);
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            PushDatabase db = PushDatabase.getInstance(app);
            db.openDatabase();
            db.saveServerSettings("tcp://127.0.0.1:" + port, "");
            db.closeDatabase();

            for (int i = 0; i < 700 && ZmqPushService.threadRunning; i++) Thread.sleep(100); // a run left by an earlier test ends first
            AppSessionManager.ensureKeyPair(app).onZmqStart();
            for (int i = 0; i < 100 && !ZmqPushService.threadRunning; i++) Thread.sleep(100);
            for (int i = 0; i < 200 && ZmqPushService.threadRunning; i++) Thread.sleep(100);

            db.openDatabase();
            ArrayList<CampaignItem2> open = db.getServerSettings();
            db.closeDatabase();
            assertTrue(open == null || open.isEmpty());
            assertTrue(pref.getZmqReconnectTime() > System.currentTimeMillis() + 2 * 3600 * 1000L);
        } finally {
            appServer.stop();
        }
    }
}
