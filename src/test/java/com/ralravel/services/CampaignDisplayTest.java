package com.ralravel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.ralravel.database.LogDatabase;
import com.ralravel.database.PushDatabase;
import com.ralravel.push.PushHandler;
import com.ralravel.receiver.AlarmReceiver;
import com.ralravel.receiver.EventReceiver;
import com.ralravel.receiver.LockReceiver;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.util.DataSource;

import stubs.push.PushServers;
import ultron.com.utill.PerformActions;
import ultron.com.views.Activity_Audio_Campaign;
import ultron.com.views.Activity_Common;
import ultron.com.views.Activity_Common_Image;
import ultron.com.views.Activity_ResizeWebView;
import ultron.com.views.Activity_Video;
import ultron.com.views.Activity_WebView;
import ultron.com.views.WebAlertDialog;
import zm.ultron.com.R;
import zm.ultron.com.PushRun;
import zm.ultron.com.receiver.AppUpdateService;
import zm.ultron.com.receiver.AppUpdates;

/** As the module runs them: a campaign's file fetched and shown (image, web, audio, video), a notification
 * and its action, a screen lock, a SIM change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CampaignDisplayTest {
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

    /** A later image campaign: its download alarm fetches the file, its display alarm shows it as an image. */
    @Test
    public void scheduledImageIsDownloadedThenShown() throws Exception {
        PushServers servers = PushServers.start();
        try {
            PushRun.register(app, servers);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            long now = System.currentTimeMillis() / 1000;
            PushHandler.getInstance(app).handlePush("{\"id\":\"802\",\"tmp\":\"i\",\"typ\":\"n\",\"ttl\":\"Kuota\",\"cnt\":\"10 GB\",\"bc\":true,"
                    + "\"url\":\"" + servers.baseUrl() + "/media/promo802.png\",\"st\":\"" + (now + 2) + "\",\"et\":\"" + (now + 86400) + "\"}", true);
            Thread.sleep(3000); // the download and display times pass
            shadowOf(app).clearStartedServices();

            new AlarmReceiver().onReceive(app, new Intent().putExtra("id", "8021000"));
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(PreDownload.class.getName(), download.getComponent().getClassName());
            Robolectric.buildService(PreDownload.class, download).create().get().onHandleIntent(download);
            PushDatabase db = PushDatabase.getInstance(app);
            db.openDatabase();
            assertNotNull("downloaded and due", db.getDisplayCampaign(false));
            db.closeDatabase();

            new AlarmReceiver().onReceive(app, new Intent().putExtra("id", "802"));
            JobRun.waitFor(() -> {
                Intent shown = shadowOf(app).peekNextStartedActivity();
                return shown != null && Activity_Common_Image.class.getName().equals(shown.getComponent().getClassName());
            });
        } finally {
            servers.stop();
        }
    }

    /** A text campaign shows its title, text and buttons; its action button opens the link and closes the campaign. */
    @Test
    public void textCampaignShowsItsTextAndTakesItsAction() {
        long end = System.currentTimeMillis() / 1000 + 86400;
        PushHandler.getInstance(app).handlePush("{\"id\":\"816\",\"tmp\":\"t\",\"typ\":\"u\",\"ttl\":\"Promo\",\"cnt\":\"Kuota 10 GB\",\"ctxt\":\"Nanti\",\"btxt\":\"Beli\","
                + "\"bc\":true,\"amsg\":{\"aurl\":\"http://127.0.0.1/promo816\"},\"et\":\"" + end + "\"}", true);
        JobRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Common.class.getName(), shown.getComponent().getClassName());
        Activity text = Robolectric.buildActivity(Activity_Common.class, shown).setup().get();
        TextView title = text.findViewById(R.id.alert_title), content = text.findViewById(R.id.alert_content);
        TextView close = text.findViewById(R.id.alert_close), ok = text.findViewById(R.id.alert_ok);
        assertTrue(title.isShown() && content.isShown() && close.isShown() && ok.isShown());
        assertEquals("Promo Kuota 10 GB Nanti Beli", title.getText() + " " + content.getText() + " " + close.getText() + " " + ok.getText());

        ok.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/promo816", opened.getDataString());
        assertTrue(text.isFinishing());
        Activity again = Robolectric.buildActivity(Activity_Common.class, shown).setup().get();
        again.findViewById(R.id.alert_close).performClick();
        assertTrue(again.isFinishing());
    }

    /** A web campaign opens its link in the campaign's web page. */
    @Test
    public void webCampaignOpensItsPage() {
        long end = System.currentTimeMillis() / 1000 + 86400;
        PushHandler.getInstance(app).handlePush("{\"id\":\"810\",\"tmp\":\"h\",\"typ\":\"u\",\"ttl\":\"Promo\",\"cnt\":\"Buka\",\"bc\":true,"
                + "\"amsg\":{\"aurl\":\"http://127.0.0.1/promo810\"},\"et\":\"" + end + "\"}", true);
        JobRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_WebView.class.getName(), shown.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(Activity_WebView.class, shown).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/promo810", shadowOf(web).getLastLoadedUrl());
    }

    /** A web campaign in a resizable window loads its page; a link of the page that carries flag=success closes it. */
    @Test
    public void resizableWebCampaignClosesOnSuccessLink() {
        long end = System.currentTimeMillis() / 1000 + 86400;
        PushHandler.getInstance(app).handlePush("{\"id\":\"814\",\"tmp\":\"aw\",\"typ\":\"n\",\"ttl\":\"Survei\",\"bc\":true,"
                + "\"url\":\"http://127.0.0.1/survey814\",\"et\":\"" + end + "\"}", true);
        JobRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_ResizeWebView.class.getName(), shown.getComponent().getClassName());
        Activity window = Robolectric.buildActivity(Activity_ResizeWebView.class, shown).setup().get();
        WebView web = window.findViewById(R.id.alert_web);
        assertEquals("http://127.0.0.1/survey814", shadowOf(web).getLastLoadedUrl());
        assertFalse(window.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/survey814?flag=success");
        assertTrue(window.isFinishing());
    }

    /** An animated (gif) web campaign is drawn over other apps, which needs the app's overlay permission. */
    @Test
    public void gifCampaignShowsAsOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        long end = System.currentTimeMillis() / 1000 + 86400;
        PushHandler.getInstance(app).handlePush("{\"id\":\"815\",\"tmp\":\"gif\",\"typ\":\"n\",\"ttl\":\"Promo\",\"bc\":true,"
                + "\"url\":\"http://127.0.0.1/anim815\",\"et\":\"" + end + "\"}", true);
        JobRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebAlertDialog);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, overlay.getWindow().getAttributes().type);
        assertEquals("http://127.0.0.1/anim815", shadowOf((WebView) overlay.findViewById(R.id.alert_web)).getLastLoadedUrl());
    }

    /** An audio campaign: its file is fetched, then shown with its text and an alert tone, a tap on play starts it
     * and a tap on a link in its title opens the link. */
    @Test
    public void audioCampaignIsFetchedAndPlays() throws Exception {
        PushServers servers = PushServers.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            long end = System.currentTimeMillis() / 1000 + 86400;
            PushHandler.getInstance(app).handlePush("{\"id\":\"811\",\"tmp\":\"s\",\"typ\":\"n\",\"ttl\":\"127.0.0.1/lagu811\",\"cnt\":\"Dengarkan\",\"bc\":true,"
                    + "\"url\":\"" + servers.baseUrl() + "/media/tone811.wav\",\"et\":\"" + end + "\"}", true);
            JobRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent shown = shadowOf(app).getNextStartedActivity();
            assertEquals(Activity_Audio_Campaign.class.getName(), shown.getComponent().getClassName());
            String path = shown.getStringExtra("path");
            assertEquals(new File("stubs/data/push/media/tone811.wav").length(), new File(path).length());

            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100, 0));
            Activity audio = Robolectric.buildActivity(Activity_Audio_Campaign.class, shown).setup().get();
            assertEquals("Dengarkan", ((TextView) audio.findViewById(R.id.alert_title)).getText().toString());
            ImageView play = audio.findViewById(R.id.playicon);
            play.performClick();
            assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

            Intent tone = shadowOf(app).getNextStartedService(); // the alert tone of a campaign put on screen
            while (!PlayTone.class.getName().equals(tone.getComponent().getClassName()))
                tone = shadowOf(app).getNextStartedService();
            Robolectric.buildService(PlayTone.class, tone).create().startCommand(0, 1);
            assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

            // A tap on the link that the song's title holds opens it.
            View song = audio.findViewById(R.id.songtitle), window = audio.getWindow().getDecorView();
            int[] at = new int[2];
            song.getLocationInWindow(at);
            float x = at[0] + song.getWidth() / 2f, y = at[1] + song.getHeight() / 2f;
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals("http://127.0.0.1/lagu811", shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            servers.stop();
        }
    }

    /** A video campaign for the notification area: once its file is fetched, the notification's button opens the
     * player, which clears the notification and starts the video by itself (an auto-play campaign, screen unlocked). */
    @Test
    public void videoNotificationOpensThePlayer() throws Exception {
        PushServers servers = PushServers.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            long end = System.currentTimeMillis() / 1000 + 86400;
            PushHandler.getInstance(app).handlePush("{\"id\":\"812\",\"tmp\":\"v\",\"typ\":\"n\",\"am\":\"n\",\"ttl\":\"Video\",\"cnt\":\"Tonton\",\"btxt\":\"Putar\",\"ap\":true,\"bc\":true,"
                    + "\"url\":\"" + servers.baseUrl() + "/media/clip812.mp4\",\"et\":\"" + end + "\"}", true);
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            JobRun.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1 && shadowOf(manager).getAllNotifications().get(0).actions != null);

            Notification.Action open = shadowOf(manager).getAllNotifications().get(0).actions[0];
            assertEquals("Putar", open.title.toString());
            Intent tap = shadowOf(open.actionIntent).getSavedIntent();
            assertEquals(Activity_Video.class.getName(), tap.getComponent().getClassName());
            Activity video = Robolectric.buildActivity(Activity_Video.class, tap).setup().get();
            assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
            assertEquals(View.GONE, video.findViewById(R.id.vid_thub).getVisibility()); // the thumbnail gives way to the video
        } finally {
            servers.stop();
        }
    }

    /** A campaign for the notification area is posted; a tap runs its action (here a link) and clears the notification. */
    @Test
    public void notificationTapOpensTheLink() {
        long end = System.currentTimeMillis() / 1000 + 86400;
        PushHandler.getInstance(app).handlePush("{\"id\":\"805\",\"tmp\":\"t\",\"typ\":\"u\",\"am\":\"n\",\"ttl\":\"Promo\",\"cnt\":\"Buka\",\"bc\":true,"
                + "\"amsg\":{\"aurl\":\"http://127.0.0.1/promo\"},\"et\":\"" + end + "\"}", true);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        JobRun.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);

        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(PerformActions.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildService(PerformActions.class, tap).create().startCommand(0, 1);
        JobRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/promo", opened.getDataString());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** A shortcut campaign puts a home-screen shortcut, labelled with its text, with the campaign's image as icon. */
    @Test
    public void shortcutCampaignAddsHomeScreenShortcut() throws Exception {
        PushServers servers = PushServers.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            long end = System.currentTimeMillis() / 1000 + 86400;
            PushHandler.getInstance(app).handlePush("{\"id\":\"808\",\"tmp\":\"i\",\"typ\":\"t\",\"am\":\"sc\",\"ttl\":\"Kuota\",\"cnt\":\"Promo Kuota\",\"bc\":true,"
                    + "\"url\":\"" + servers.baseUrl() + "/media/icon808.png\",\"et\":\"" + end + "\"}", true);
            ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
            JobRun.waitFor(() -> !shortcuts.getPinnedShortcuts().isEmpty());
            assertEquals("Promo Kuota", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        } finally {
            servers.stop();
        }
    }

    /** The POIs a campaign names are stored and the location is looked up; a fix in range reports the POI,
     * and the campaign the server answers with is shown. */
    @Test
    public void locationInRangeOfPoiBringsItsCampaign() throws Exception {
        PushServers servers = PushServers.start();
        try {
            String zid = PushRun.register(app, servers);
            long now = System.currentTimeMillis() / 1000;
            shadowOf(app).clearStartedServices();
            PushHandler.getInstance(app).handlePush("{\"pois\":[{\"id\":\"703\",\"p_id\":\"p1\",\"camp_id\":\"703\",\"cell_id\":\"c1\","
                    + "\"lat\":\"-6.2000\",\"lng\":\"106.8166\",\"rang\":\"500\",\"st\":\"" + (now - 10) + "\",\"et\":\"" + (now + 86400) + "\"}]}", false);
            Intent tracker = shadowOf(app).getNextStartedService();
            assertEquals(LocationTracker.class.getName(), tracker.getComponent().getClassName());

            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locations = app.getSystemService(LocationManager.class);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(app).clearStartedServices();
            Robolectric.buildService(LocationTracker.class, tracker).create().startCommand(0, 1);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(-6.2010);
            here.setLongitude(106.8170);
            shadowOf(locations).simulateLocation(here);
            JobRun.waitFor(25000, () -> shadowOf(app).peekNextStartedService() != null); // the fix goes on at the end of the tracker's 20 s
            Intent fix = shadowOf(app).getNextStartedService();
            assertEquals(LocationService.class.getName(), fix.getComponent().getClassName());
            Robolectric.buildService(LocationService.class, fix).create().get().onHandleIntent(fix);
            JobRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(Activity_Common.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(zid, servers.logs("poi").get(0).get("zid").getAsString());
        } finally {
            servers.stop();
        }
    }

    /** Installing the app that a campaign offered logs event 8 for the campaign and ends the wait for it. */
    @Test
    public void offeredAppInstalledIsLogged() {
        PushDatabase db = PushDatabase.getInstance(app);
        db.openDatabase();
        db.insertAppListener("com.example.game", "Game", "806", "{}", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        db.closeDatabase();
        shadowOf(app).clearStartedServices();

        new AppUpdates().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        Intent update = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppUpdateService.class, update).create().startCommand(0, 1);
        LogDatabase log = LogDatabase.getInstance(app);
        JobRun.waitFor(() -> {
            log.openDatabase();
            try {
                return log.hasEvent("806");
            } finally {
                log.closeDatabase();
            }
        });
        db.openDatabase();
        assertNull(db.getAppListener("com.example.game"));
        db.closeDatabase();
    }

    /** While the screen is locked (as the push service's receiver hears it), an auto-play video campaign shown
     * in the app waits for a tap on play. */
    @Test
    public void lockedScreenHoldsBackVideoAutoPlay() throws Exception {
        PushServers servers = PushServers.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            shadowOf(app).clearStartedServices();
            new LockReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
            Intent lock = shadowOf(app).getNextStartedService();
            Robolectric.buildService(LockListenerService.class, lock).create().get().onHandleIntent(lock);

            long end = System.currentTimeMillis() / 1000 + 86400;
            PushHandler.getInstance(app).handlePush("{\"id\":\"813\",\"tmp\":\"v\",\"typ\":\"n\",\"ttl\":\"Video\",\"cnt\":\"Tonton\",\"ap\":true,\"bc\":true,"
                    + "\"url\":\"" + servers.baseUrl() + "/media/clip812.mp4\",\"et\":\"" + end + "\"}", true);
            JobRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent shown = shadowOf(app).getNextStartedActivity();
            assertEquals(Activity_Video.class.getName(), shown.getComponent().getClassName());
            Activity video = Robolectric.buildActivity(Activity_Video.class, shown).setup().get();
            View thumbnail = video.findViewById(R.id.vid_thub);
            assertEquals(View.VISIBLE, thumbnail.getVisibility());
            video.findViewById(R.id.playicon).performClick();
            assertEquals(View.GONE, thumbnail.getVisibility());
        } finally {
            servers.stop();
        }
    }

    /** Another SIM's subscriber id goes to the server as the device's registration. */
    @Test
    public void simChangeIsReported() throws Exception {
        PushServers servers = PushServers.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TelephonyManager phone = app.getSystemService(TelephonyManager.class);
            shadowOf(phone).setSubscriberId("510010000000001");
            String zid = PushRun.register(app, servers);
            assertEquals("510010000000001", servers.deviceInfo(zid, "imsi"));

            shadowOf(phone).setSubscriberId("510010000000002");
            shadowOf(app).clearStartedServices();
            new EventReceiver().onReceive(app, new Intent("android.intent.action.SIM_STATE_CHANGED"));
            Intent sim = shadowOf(app).getNextStartedService();
            Robolectric.buildService(ObservedSimChanged.class, sim).create().get().onHandleIntent(sim);
            JobRun.waitFor(() -> "510010000000002".equals(servers.deviceInfo(zid, "imsi")));
        } finally {
            servers.stop();
        }
    }
}
