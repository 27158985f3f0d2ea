package com.dortedex.net.ui.playinfo;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

/** The games' info screen: how to play, terms and FAQ of each game. */
@RunWith(RobolectricTestRunner.class)
public class PlayInfoJobTest {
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

    /** Each game's info screen (as its menu opens it: PlayInfoActivity.show) gives its own how to play, terms and FAQ. */
    @Test
    public void eachGameHasItsHowToPlayTermsAndFaq() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
        Object[][] games = {
                {PlayInfoActivity.Type.STAMP, "1. Pilih Stamp", "1. Apakah AXIS Play ini bisa dinikmati oleh semua pelanggan AXIS ?"},
                {PlayInfoActivity.Type.GIGAHUNT, "1. Pilih lokasi Giga Hunt", "1. Bagaimanakah cara menggunakan promo Gigahunt ?"},
                {PlayInfoActivity.Type.POINTPLUS, "1. Aktivasi Poin+", "1. Apakah  Poin+?"}};
        for (Object[] game : games) {
            PlayInfoActivity.Companion.show(main, (PlayInfoActivity.Type) game[0]);
            PlayInfoActivity info = Robolectric.buildActivity(PlayInfoActivity.class, started(main, PlayInfoActivity.class)).setup().get();
            TabLayout tabs = info.findViewById(R.id.vInfoTab);
            assertEquals(3, tabs.getTabCount());
            assertEquals("Syarat Ketentuan", tabs.getTabAt(1).getText().toString());
            assertEquals(game[1], firstTitle(info, 0));
            ((ViewPager) info.findViewById(R.id.vPagerGiga)).setCurrentItem(2);
            assertEquals(game[2], firstTitle(info, 2));

            page(info, 2).getView().findViewById(R.id.vBtnOk).performClick();
            assertTrue(info.isFinishing());
        }
    }

    private static Fragment page(PlayInfoActivity info, int position) {
        Class<?> c = new Class<?>[]{HowToPlayFragment.class, TAndCFragment.class, FAQFragment.class}[position];
        waitFor(() -> info.getSupportFragmentManager().getFragments().stream().anyMatch(c::isInstance));
        return info.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get();
    }

    private static String firstTitle(PlayInfoActivity info, int position) {
        RecyclerView list = page(info, position).getView().findViewById(R.id.vListInfo);
        waitFor(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.titleDescStampInfo)).getText().toString();
    }
}
