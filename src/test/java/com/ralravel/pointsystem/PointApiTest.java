package com.ralravel.pointsystem;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortedex.net.repo.ultron.UltronRepository;
import com.ralravel.util.PointPrefs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.push.PushServers;
import zm.ultron.com.PushRun;
import zm.ultron.com.Replies;

/** The point API against the point server that a registration names (its URL set here as the registration sets it). */
@RunWith(RobolectricTestRunner.class)
public class PointApiTest {
    private PushServers servers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        servers = PushServers.start();
        app = RuntimeEnvironment.getApplication();
        PointPrefs.getInstance(app).setPointUrl(servers.baseUrl() + "/point");
        PointPrefs.getInstance(app).setPointApiSupported(true);
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        PushRun.reset(app);
    }

    /** The app's token update opens the account on the server, a changed token moves it, and a call for
     * any other token is answered "Token does not matched" (60). */
    @Test
    public void tokenUpdateMovesTheAccountAndOnlyTheStoredTokenIsServed() throws Exception {
        UltronRepository.Companion.updateToken(app, "SUB-0002");
        assertEquals("SUB-0002", PointPrefs.getInstance(app).getToken());
        UltronRepository.Companion.updateToken(app, "SUB-0009");
        waitFor(() -> servers.hasAccount("SUB-0009") && !servers.hasAccount("SUB-0002"));
        assertEquals(60, servers.points("SUB-0009"));

        Replies other = new Replies();
        PointApi.getPointApi().getPoint(app, "SUB-0001", other);
        JSONObject refused = new JSONObject(other.ok.get(0));
        assertEquals(60, refused.getJSONObject("data").getInt("errorCode"));
    }

    /** A redeem is refused with the server's message when the points don't cover the offer, or without the
     * access token; the points stay. */
    @Test
    public void redeemNeedsThePointsAndAnAccessToken() {
        PointPrefs.getInstance(app).setToken("SUB-0001");
        List<String> got = new CopyOnWriteArrayList<>();
        UltronRepository.Companion.redeemOffer(app, "OF600", "SUB-0001", "access", (ok, msg) -> {
            got.add(ok + " " + msg);
            return Unit.INSTANCE;
        });
        UltronRepository.Companion.redeemOffer(app, "OF100", "SUB-0001", "", (ok, msg) -> {
            got.add(ok + " " + msg);
            return Unit.INSTANCE;
        });
        waitFor(() -> got.size() == 2);
        assertTrue(got.contains("false Poin kamu tidak cukup"));
        assertTrue(got.contains("false Access token tidak valid"));
        assertEquals(450, servers.points("SUB-0001"));
    }
}
