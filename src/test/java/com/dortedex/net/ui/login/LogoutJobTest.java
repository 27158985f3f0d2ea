package com.dortedex.net.ui.login;

import static com.dortedex.net.JobRun.freshSingletons;
import static com.dortedex.net.JobRun.logIn;
import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.storedProfile;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortedex.net.R;
import com.dortedex.net.models.profile.ProfileData;
import com.dortedex.net.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import stubs.server.AppServer;

/** Logout: "Keluar" on the Other tab, and an expired session on the home tab, lead back to login with nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(18080);
        freshSingletons();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keluarOnTheOtherTabLeadsBackToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(server, "6283100000001")).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.vBottomNav)).setSelectedItemId(R.id.action_my_axis);
        waitFor(() -> main.findViewById(R.id.vBotMenu) != null
                && ((RecyclerView) main.findViewById(R.id.vBotMenu)).getChildCount() == 4);
        TextView row = ((RecyclerView) main.findViewById(R.id.vBotMenu)).getChildAt(3).findViewById(R.id.vTitle);
        assertEquals("Keluar", row.getText().toString());
        ((RecyclerView) main.findViewById(R.id.vBotMenu)).getChildAt(3).performClick();

        assertNull(storedProfile());
        assertTrue(main.isFinishing());
        assertNotNull(started(main, LoginActivity.class));
    }

    @Test
    public void expiredSessionOnTheHomeTabLeadsBackToLogin() {
        Intent toMain = logIn(server, "6283100000001");
        Realm.getDefaultInstance().executeTransaction(r ->
                r.where(ProfileData.class).findFirst().setToken("0f0f0f0f0f0f0f0f0f0f0f0f0f0f0f0f"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        waitFor(() -> balanceDialog(main) != null && balanceDialog(main).getView() != null);
        assertTrue(balanceDialog(main).getArguments().getString("message").startsWith("Sesi"));
        balanceDialog(main).getView().findViewById(R.id.vBtnSingle).performClick();

        assertNull(storedProfile());
        assertNotNull(started(main, LoginActivity.class));
    }

    private static Fragment balanceDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            Fragment dialog = f.getChildFragmentManager().findFragmentByTag("APP_DIALOG");
            if (dialog != null) return dialog;
        }
        return null;
    }
}
