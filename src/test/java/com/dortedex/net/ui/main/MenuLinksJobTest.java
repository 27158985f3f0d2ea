package com.dortedex.net.ui.main;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.models.HomeItem;
import com.dortedex.net.ui.aigo.AigoActivity;
import com.dortedex.net.ui.basefare.BaseFareActivity;
import com.dortedex.net.ui.history.HistoryActivity;
import com.dortedex.net.ui.other.AboutActivity;
import com.dortedex.net.ui.other.Check4GActivity;
import com.dortedex.net.ui.other.LocationActivity;
import com.dortedex.net.ui.other.ProfileActivity;
import com.dortedex.net.ui.other.QRCodeActivity;
import com.dortedex.net.ui.payment.PaymentActivity;
import com.dortedex.net.ui.quickmenu.QuickMenuActivity;
import com.dortedex.net.ui.wheel.WheelActivity;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.server.AppServer;

/** Each menu link (HomeItem.actionClick) opens its screen, its main tab or its web page. */
@RunWith(RobolectricTestRunner.class)
public class MenuLinksJobTest {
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
    public void eachLinkOpensItsScreenTabOrPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
        // The screens of these jobs are opened too; the others' (Aigo, payment, quick menu) are their jobs' tests.
        Object[][] screens = {
                {"#qrcode", QRCodeActivity.class, true}, {"#history", HistoryActivity.class, true},
                {"#basefare", BaseFareActivity.class, true}, {"#about", AboutActivity.class, true},
                {"#profile", ProfileActivity.class, true}, {"#nearest_ro", LocationActivity.class, true},
                {"#fourgusim", Check4GActivity.class, true}, {"#axisplay_wheel", WheelActivity.class, true},
                {"#pv", AigoActivity.class, false}, {"#pvc", AigoActivity.class, false},
                {"#reload_balance", PaymentActivity.class, false}, {"#lainya", QuickMenuActivity.class, false}};
        for (Object[] link : screens) {
            new HomeItem((String) link[0]).actionClick(main);
            Intent i = started(main, (Class<?>) link[1]);
            assertNotNull((String) link[0], i);
            if ((Boolean) link[2]) {
                Activity screen = Robolectric.buildActivity(((Class<?>) link[1]).asSubclass(Activity.class), i).setup().get();
                assertFalse((String) link[0], screen.isFinishing());
            }
        }

        String[][] pages = {{"#pojok_axis", "https://corner.example/"}, {"https://promo.example/", "https://promo.example/"},
                {"#WEBVIEW|" + Base64.getEncoder().encodeToString("https://corner.example/faq".getBytes(StandardCharsets.UTF_8)),
                        "https://corner.example/faq"}};
        for (String[] link : pages) {
            new HomeItem(link[0]).actionClick(main);
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(link[0], FinestWebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(link[0], link[1], i.getStringExtra("url"));
        }

        BottomNavigationView nav = main.findViewById(R.id.vBottomNav);
        new HomeItem("#package").actionClick(main);
        waitFor(() -> nav.getSelectedItemId() == R.id.action_package);
        new HomeItem("#notification").actionClick(main);
        waitFor(() -> nav.getSelectedItemId() == R.id.action_notif);
    }
}
