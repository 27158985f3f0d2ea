package com.dortedex.net.ui.producttour;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

/** The one-time product tours (home: six pages; inbox: one), shown again after "Putar Ulang Tutorial". */
@RunWith(RobolectricTestRunner.class)
public class ProductTourJobTest {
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
    public void toursShowOnceAndAgainAfterTheReplay() {
        Intent login = JobRun.logIn(server, "6283100000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login).setup().get();
        ProductTourActivity home = open(started(main, ProductTourActivity.class), ProductTourActivity.Type.HOME);
        for (int page = 1; page < 6; page++) {
            home.findViewById(R.id.vBtnOk).performClick();
            assertFalse("page " + page, home.isFinishing());
        }
        home.findViewById(R.id.vBtnOk).performClick();
        assertTrue(home.isFinishing());

        main.findViewById(R.id.action_notif).performClick();
        waitFor(() -> main.findViewById(R.id.vNotificationPager) != null);
        ProductTourActivity notif = open(started(main, ProductTourActivity.class), ProductTourActivity.Type.NOTIF);
        assertEquals(View.GONE, notif.findViewById(R.id.vBtnOk).getVisibility());
        notif.onBackPressed();
        assertFalse(notif.isFinishing());
        notif.findViewById(R.id.vBg).performClick();
        assertTrue(notif.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, login).setup().get();
        again.findViewById(R.id.action_notif).performClick();
        waitFor(() -> again.findViewById(R.id.vNotificationPager) != null);
        assertNull(started(again, ProductTourActivity.class));

        again.findViewById(R.id.action_my_axis).performClick();
        waitFor(() -> again.findViewById(R.id.vBotMenu) != null && ((RecyclerView) again.findViewById(R.id.vBotMenu)).getChildCount() == 4);
        ((RecyclerView) again.findViewById(R.id.vBotMenu)).getChildAt(1).performClick();
        waitFor(() -> again.findViewById(R.id.vBotMenu) == null);
        ProductTourActivity replay = open(started(again, ProductTourActivity.class), ProductTourActivity.Type.HOME);
        replay.findViewById(R.id.vBtnSkip).performClick();
        assertTrue(replay.isFinishing());
    }

    private static ProductTourActivity open(Intent tour, ProductTourActivity.Type type) {
        assertNotNull(tour);
        assertEquals(type, tour.getSerializableExtra("type"));
        return Robolectric.buildActivity(ProductTourActivity.class, tour).setup().get();
    }
}
