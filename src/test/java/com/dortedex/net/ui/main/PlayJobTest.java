package com.dortedex.net.ui.main;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.repo.ultron.UltronConfig;
import com.dortedex.net.ui.gigahunt.GigaHuntActivity;
import com.dortedex.net.ui.stamp.StampActivity;
import com.dortedex.net.ui.wheel.WheelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.net.BindException;

import io.realm.Realm;
import stubs.push.PushServers;

import stubs.server.AppServer;
import zm.ultron.com.PushRun;
import zm.ultron.com.StartMe;

/** The play tab's Point+ points, and its four game cards opening their games (the Point+ card through the home tab). */
@RunWith(RobolectricTestRunner.class)
public class PlayJobTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        JobRun.freshSingletons();
        server = JobRun.appServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Point+ registered from the home tab (the module started, the point id fetched), the play tab shows the points. */
    @Test
    public void playTabShowsThePointPlusPoints() throws Exception {
        PushServers push = null;
        for (int i = 0; push == null; i++) { // the settings' port, which other runs on this machine may hold for a while
            try {
                push = PushServers.start(PushServers.HTTP_PORT, 0);
            } catch (BindException e) {
                if (i == 60) throw e;
                Thread.sleep(1000);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            ShadowSettings.setCanDrawOverlays(true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
            waitFor(() -> main.findViewById(R.id.vLayPoint) != null);
            main.findViewById(R.id.vLayPoint).performClick();
            for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService())
                if (StartMe.class.getName().equals(i.getComponent().getClassName()))
                    Robolectric.buildService(StartMe.class, i).create().startCommand(0, 1);
            waitFor(25000, () -> {
                UltronConfig config = Realm.getDefaultInstance().where(UltronConfig.class).findFirst();
                return config != null && config.getRegistered();
            });

            main.findViewById(R.id.action_play).performClick();
            waitFor(() -> main.findViewById(R.id.vJmlhPoin) != null
                    && "Jumlah poin+: 450".equals(((TextView) main.findViewById(R.id.vJmlhPoin)).getText().toString()));
        } finally {
            push.stop();
            PushRun.reset(app);
        }
    }

    @Test
    public void gameCardsOpenTheirGames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.vBottomNav);
        main.findViewById(R.id.action_play).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain) instanceof PlayFragment);

        main.findViewById(R.id.vCardStamp).performClick();
        assertNotNull(started(main, StampActivity.class));
        main.findViewById(R.id.vCardWheel).performClick();
        assertNotNull(started(main, WheelActivity.class));
        main.findViewById(R.id.vCardGigaHunt).performClick();
        assertNotNull(started(main, GigaHuntActivity.class));

        main.findViewById(R.id.vCardPoin).performClick();
        waitFor(() -> nav.getSelectedItemId() == R.id.action_beranda);
    }
}
