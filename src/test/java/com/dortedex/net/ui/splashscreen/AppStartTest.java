package com.dortedex.net.ui.splashscreen;

import static com.dortedex.net.JobRun.logIn;
import static com.dortedex.net.JobRun.storedProfile;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dortedex.net.models.profile.ProfileData;
import com.dortedex.net.ui.boarding.BoardingActivity;
import com.dortedex.net.ui.login.LoginActivity;
import com.dortedex.net.ui.main.MainActivity;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import stubs.server.AppServer;

/** The launcher, started through the manifest's Application, checks the stored profile and goes on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String MSISDN = "6283100000001";

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartGoesToOnboarding() {
        SplashScreenAcitivity splash = Robolectric.buildActivity(SplashScreenAcitivity.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("nothing started after the splash", next);
        assertEquals(BoardingActivity.class.getName(), next.getComponent().getClassName());
        // Back from onboarding's first page must not return to a splash that does nothing more.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void validProfileGoesToMainWithoutAskingTheServer() {
        long loggedIn = loggedInAnd(p -> { }).getLast_login();
        assertEquals(MainActivity.class.getName(), startFromSplash());
        assertEquals(loggedIn, storedProfile().getLast_login());
    }

    @Test
    public void staleProfileIsSyncedWithTheServer() {
        loggedInAnd(p -> p.setLast_login(1));
        assertEquals(MainActivity.class.getName(), startFromSplash());
        assertTrue("profile not synced", storedProfile().getLast_login() > 1);
    }

    @Test
    public void profileTheServerRefusesIsDroppedAndTheUserLogsInAgain() {
        // The stand-in's expired session of the same number.
        loggedInAnd(p -> {
            p.setLast_login(1);
            p.setToken("0f0f0f0f0f0f0f0f0f0f0f0f0f0f0f0f");
        });
        assertEquals(LoginActivity.class.getName(), startFromSplash());
        assertNull(storedProfile());
    }

    /** Logs in through the login screen (onboarding already seen), then changes the stored profile. */
    private ProfileData loggedInAnd(Consumer<ProfileData> change) {
        logIn(server, MSISDN);
        BoardingActivity.Companion.init(RuntimeEnvironment.getApplication());
        Realm.getDefaultInstance().executeTransaction(r -> change.accept(r.where(ProfileData.class).findFirst()));
        return storedProfile();
    }

    private static String startFromSplash() {
        SplashScreenAcitivity splash = Robolectric.buildActivity(SplashScreenAcitivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
