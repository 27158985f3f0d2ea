package com.ralravel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dortedex.net.JobRun;
import com.garvira.SecureStorageFactory;
import com.ralravel.database.LogDatabase;
import com.ralravel.database.PushDatabase;
import com.ralravel.model.PushMessage;
import com.ralravel.push.PushHandler;
import com.ralravel.receiver.AlarmReceiver;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.CampaignUtils;
import com.ralravel.util.DeviceUtils;
import com.ralravel.util.PrefStore;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.push.PushServers;
import ultron.com.views.Activity_Common;
import zm.ultron.com.PushRun;

/** The module's own store: scheduling and the campaign limit, event logs, call state, clean-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CampaignStoreTest {
    private static final long NOW = System.currentTimeMillis() / 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A device's external storage, where the module keeps its campaign files (else it falls back to the machine's /data). */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void reset() throws Exception {
        PushRun.reset(app);
    }

    /** A campaign shown later is stored and queued, its display alarm set a minute after its display time; nothing shows now. */
    @Test
    public void laterCampaignIsQueuedAndScheduled() {
        long start = NOW + 7200;
        PushHandler.getInstance(app).handlePush(campaign("801", start, start + 86400), true);

        PushDatabase db = PushDatabase.getInstance(app);
        db.openDatabase();
        assertFalse(db.getCampaignQueueId("801").isEmpty());
        assertEquals(1, db.countCampaigns());
        db.closeDatabase();
        boolean display = false;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            display |= a.getTriggerAtMs() == (start + 60) * 1000;
        assertTrue(display);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Two campaigns queued a few seconds apart are each shown once, in turn, at their display alarms; the second's image,
     * less than 15 minutes ahead, is fetched at its alarm first. One shown on arrival is not shown again when the app opens. */
    @Test
    public void queuedCampaignsAreShownOnceInTurn() throws Exception {
        PushServers servers = PushServers.start();
        try {
            PushRun.register(app, servers);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            long now = System.currentTimeMillis() / 1000;
            PushHandler.getInstance(app).handlePush(campaign("821", now + 2, now + 86400), true);
            PushHandler.getInstance(app).handlePush("{\"id\":\"822\",\"tmp\":\"i\",\"typ\":\"n\",\"ttl\":\"Kuota\",\"cnt\":\"10 GB\",\"bc\":true,\"url\":\""
                    + servers.baseUrl() + "/media/promo822.png\",\"st\":\"" + (now + 4) + "\",\"et\":\"" + (now + 86400) + "\"}", true);
            Thread.sleep(5000); // both display times pass
            shadowOf(app).clearNextStartedActivities();
            assertEquals("821", ringAlarmsUntilShown());
            assertEquals("822", ringAlarmsUntilShown());
            assertNull(ringAlarmsUntilShown());

            PushHandler.getInstance(app).handlePush(campaign("823", 0, now + 86400), true);
            assertEquals("823", shown(5000));
            AppSessionManager.ensureKeyPair(app).onAppOpened();
            assertNull(shown(2000));
        } finally {
            servers.stop();
        }
    }

    /** Rings the module's alarms in turn, running the downloads and pending checks they start, until one shows a
     * campaign: its id, or null when none is left to ring. */
    private String ringAlarmsUntilShown() throws InterruptedException {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.getNextScheduledAlarm()) != null; ) {
            Intent ring = shadowOf(alarm.operation).getSavedIntent();
            if (!AlarmReceiver.class.getName().equals(ring.getComponent().getClassName()))
                continue;
            new AlarmReceiver().onReceive(app, ring);
            String id = shown(2000);
            if (id != null)
                return id;
        }
        return null;
    }

    /** Waits for a campaign put on screen, running the downloads and pending checks started meanwhile: its id, or null. */
    private String shown(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && PreDownload.class.getName().equals(service.getComponent().getClassName()))
                Robolectric.buildService(PreDownload.class, service).create().get().onHandleIntent(service);
            else if (service != null && SendPending.class.getName().equals(service.getComponent().getClassName()))
                Robolectric.buildService(SendPending.class, service).create().get().onHandleIntent(service);
            Intent activity = shadowOf(app).getNextStartedActivity();
            if (activity != null)
                return ((PushMessage) activity.getParcelableExtra("model")).getMessageId();
            Thread.sleep(20);
        }
        return null;
    }

    /** A push payload is taken only while fewer than max_c campaigns are stored. */
    @Test
    public void campaignLimitStopsIntake() {
        PrefStore pref = PrefStore.getInstance(app);
        pref.setMaxCampaign(1);
        CampaignUtils.storeCampaignPair(app, "900", String.valueOf(NOW + 86400));
        String payload = SecureStorageFactory.getStorage(app).decrypt("{\"result\":true,\"msg\":[" + campaign("802", 0, NOW + 86400) + "]}");

        new ZmqCampaignTask(app, payload).run();
        assertEquals(1, PushRun.campaignCount(app));
        assertFalse(pref.isNewCampaign());

        pref.setMaxCampaign(2);
        new ZmqCampaignTask(app, payload).run();
        assertEquals(2, PushRun.campaignCount(app));
        assertTrue(pref.isNewCampaign());
    }

    /** SendPending: during a call a received campaign is kept pending; when the call ends it is shown. */
    @Test
    public void campaignWaitsWhileOnCall() {
        PrefStore.getInstance(app).setZid("z-call");
        ReadPhoneState phone = Robolectric.buildService(ReadPhoneState.class).create().get();
        phone.onHandleIntent(new Intent().putExtra("stat", TelephonyManager.EXTRA_STATE_RINGING));

        PushHandler.getInstance(app).handlePush(campaign("803", 0, NOW + 86400), true);
        JobRun.waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).clearStartedServices();
        phone.onHandleIntent(new Intent().putExtra("stat", TelephonyManager.EXTRA_STATE_IDLE));
        Intent pending = shadowOf(app).getNextStartedService();
        assertEquals(SendPending.class.getName(), pending.getComponent().getClassName());
        Robolectric.buildService(SendPending.class, pending).create().get().onHandleIntent(pending);
        JobRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Activity_Common.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Events are kept until an action, then go to the campaign log URL as one batch, and the sent rows are cleared;
     * a real-time campaign's events are reported one by one at once. */
    @Test
    public void eventsAreStoredThenSentAndCleared() throws Exception {
        PushServers servers = PushServers.start();
        try {
            PushRun.register(app, servers);
            CampaignUtils.logCampaignEvent(app, "701", "1", false);
            assertEquals(1, eventCount());

            CampaignUtils.logCampaignEvent(app, "701", "5", false);
            JobRun.waitFor(() -> !servers.logs("campaign").isEmpty() && eventCount() == 0);
            assertTrue(servers.logs("campaign").get(0).toString().contains("701"));

            CampaignUtils.logCampaignEvent(app, "702", "2", true); // a real-time campaign's event goes at once, unstored
            JobRun.waitFor(() -> !servers.logs("immediate").isEmpty());
            assertEquals(0, eventCount());
        } finally {
            servers.stop();
        }
    }

    /** The clean-up drops ended campaigns with their cached rows and files, and keeps running ones. */
    @Test
    public void cleanUpRemovesEndedCampaignsAndFiles() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File old = new File(app.getFilesDir(), "old.png");
        assertTrue(old.createNewFile());
        CampaignUtils.storeCampaignPair(app, "704", "1600000000");
        CampaignUtils.queuePushCampaign(app, campaign("704", 0, 1600000000), 0);
        CampaignUtils.storeCampaignDetails(app, "704", "1600000000", old.getPath(), "1600000000");
        CampaignUtils.storeCampaignPair(app, "701", String.valueOf(NOW + 86400));

        Robolectric.buildService(CloseEndCampaigns.class).create().get().onHandleIntent(new Intent());

        PushDatabase db = PushDatabase.getInstance(app);
        db.openDatabase();
        assertEquals(1, db.countCampaigns());
        assertTrue(db.getCampaignId("704").isEmpty());
        db.closeDatabase();
        assertFalse(old.exists());
    }

    /** Opting out stops the push service's work and removes the downloaded campaign files. */
    @Test
    public void optOutRemovesDownloadedFiles() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PrefStore pref = PrefStore.getInstance(app);
        pref.setNotifEnabled(true);
        File image = new File(DeviceUtils.createExternalDir(pref.getDownloadDir() + "/IMAGE"), "promo.png");
        assertTrue(image.createNewFile());

        PushService.optOut(app);
        JobRun.waitFor(() -> !image.exists());
        assertFalse(pref.isNotifEnabled());
    }

    private static String campaign(String id, long start, long end) {
        return "{\"id\":\"" + id + "\",\"tmp\":\"t\",\"typ\":\"n\",\"ttl\":\"Promo " + id + "\",\"cnt\":\"Isi\",\"bc\":true,"
                + (start > 0 ? "\"st\":\"" + start + "\"," : "") + "\"et\":\"" + end + "\"}";
    }

    private int eventCount() {
        LogDatabase db = LogDatabase.getInstance(app);
        db.openDatabase();
        try {
            return db.countEvents();
        } finally {
            db.closeDatabase();
        }
    }
}
