package com.dortedex.net.ui.main;

import static com.dortedex.net.JobRun.storedProfile;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.models.profile.ProfileData;
import com.dortedex.net.ui.login.LoginActivity;
import com.dortedex.net.ui.other.PackageDetailActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import stubs.server.AppServer;

/** The main shell's tabs, badge and back; the home tab from the server's data. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    private AppServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(18080);
        JobRun.freshSingletons();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(String msisdn) {
        main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, msisdn)).setup().get();
    }

    private String text(int id) {
        View v = main.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain);
    }

    @Test
    public void homeShowsProfileBalanceAndPackages_andBalanceTapReloads() {
        open("6283100000001");
        waitFor(() -> text(R.id.vPulsa).equals("Rp 50.000") && text(R.id.vPackageName).equals("Bronet 2GB"));
        assertEquals(storedProfile().getName(), text(R.id.vUserName));
        assertEquals(storedProfile().getMsisdn(), text(R.id.vPhoneNumber));
        waitFor(() -> text(R.id.vPackageKuota).equals("1.5 GB/2.0 GB"));

        server.set("6283100000001", "balance", 42000);
        main.findViewById(R.id.vPulsa).performClick();
        waitFor(() -> text(R.id.vPulsa).equals("Rp 42.000"));

        ViewPager pager = main.findViewById(R.id.vPackagerPager);
        pager.getChildAt(0).performClick();
        assertNotNull(JobRun.started(main, PackageDetailActivity.class));
    }

    @Test
    public void noPackageCardLeadsToBuying() {
        open("6283100000002");
        waitFor(() -> text(R.id.vPulsa).equals("Rp 2.000"));
        ViewPager pager = main.findViewById(R.id.vPackagerPager);
        waitFor(() -> pager.getChildCount() == 1 && pager.getChildAt(0).findViewById(R.id.vNoPackage).getVisibility() == View.VISIBLE);
        pager.getChildAt(0).performClick();
        waitFor(() -> current() instanceof BuyPackageFragment);
    }

    @Test
    public void tabsBackAndUnreadBadge() {
        open("6283100000001");
        waitFor(() -> current() instanceof HomeFragment && text(R.id.vNotificationBadge).equals("9"));
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.vNotificationBadge).getParent()).getVisibility());

        android.support.design.widget.BottomNavigationView nav = main.findViewById(R.id.vBottomNav);
        int[] items = {R.id.action_package, R.id.action_play, R.id.action_notif, R.id.action_my_axis};
        Class<?>[] tabs = {BuyPackageFragment.class, PlayFragment.class, NotifFragment.class, OtherFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            Class<?> tab = tabs[i];
            waitFor(() -> tab.isInstance(current()));
            main.onBackPressed();
            waitFor(() -> current() instanceof HomeFragment && text(R.id.vPulsa).startsWith("Rp"));
            assertEquals(R.id.action_beranda, nav.getSelectedItemId());
        }
        main.onBackPressed();
        assertTrue(main.isFinishing());

        main.addBadge("150");
        assertEquals("99+", text(R.id.vNotificationBadge));
        main.addBadge("0");
        assertEquals(View.GONE, ((View) main.findViewById(R.id.vNotificationBadge).getParent()).getVisibility());
    }

    @Test
    public void expiredSessionOnHomeLogsOut() {
        Intent start = JobRun.logIn(server, "6283100000001");
        ProfileData profile = storedProfile();
        Realm.getDefaultInstance().executeTransaction(r -> profile.setToken("0f0f0f0f0f0f0f0f0f0f0f0f0f0f0f0f"));
        main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        HomeFragment home = (HomeFragment) current();
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("APP_DIALOG") != null);
        View dialog = home.getChildFragmentManager().findFragmentByTag("APP_DIALOG").getView();
        assertTrue(((TextView) dialog.findViewById(R.id.vMessage)).getText().toString().startsWith("Sesi"));
        assertEquals("Coba Lagi", text(R.id.vPulsa));
        dialog.findViewById(R.id.vBtnSingle).performClick();
        assertNotNull(JobRun.started(main, LoginActivity.class));
        assertNull(storedProfile());
    }
}
