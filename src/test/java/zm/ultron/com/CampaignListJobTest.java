package zm.ultron.com;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import static org.robolectric.Shadows.shadowOf;

import stubs.push.PushServers;

/** The campaign list, the in-app pull and the campaign by id, through ZUpdateWrapper (Point+ lists and fetches: PointPlusJobTest). */
@RunWith(RobolectricTestRunner.class)
public class CampaignListJobTest {
    private PushServers servers;

    @Before
    public void startServers() throws Exception {
        servers = PushServers.start();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
        PushRun.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void callsWaitForRegistrationAndOverlayThenPullBringsQueuedCampaign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Replies before = new Replies();
        ZPush.get(app).prevCampaignList(before);
        ZPush.get(app).redeemCampaign("703", before);
        ZPush.get(app).pullInApp(before); // not the master yet: no answer
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, before.ok.size());
        for (String answer : before.ok) assertEquals(2, new JSONObject(answer).getInt("status"));

        String zid = PushRun.register(app, servers);
        ShadowSettings.setCanDrawOverlays(false);
        Replies noOverlay = new Replies();
        ZPush.get(app).prevCampaignList(noOverlay);
        assertEquals(3, new JSONObject(noOverlay.ok.get(0)).getInt("status"));

        ShadowSettings.setCanDrawOverlays(true);
        Replies pull = new Replies();
        ZPush.get(app).pullInApp(pull);
        waitFor(() -> servers.delivered(zid).contains("701")); // queued for every new device
        assertTrue(pull.failed.isEmpty());
    }
}
