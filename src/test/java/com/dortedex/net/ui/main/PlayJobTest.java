package com.dortedex.net.ui.main;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.BottomNavigationView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.ui.gigahunt.GigaHuntActivity;
import com.dortedex.net.ui.stamp.StampActivity;
import com.dortedex.net.ui.wheel.WheelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

/** Job A17: the play tab's four game cards open their games; the Point+ card goes through the home tab. */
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
