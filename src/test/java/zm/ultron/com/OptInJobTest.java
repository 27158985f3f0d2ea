package zm.ultron.com;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.ralravel.util.PrefStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.push.PushServers;
import ultron.com.views.OptInDialog;

/** Opting out and in through ZUpdateWrapper, and the opt-in page that the status of an opted-out device brings up. */
@RunWith(RobolectricTestRunner.class)
public class OptInJobTest {
    private PushServers servers;

    @Before
    public void startServers() throws Exception {
        servers = PushServers.start();
    }

    @After
    public void stopServers() throws Exception {
        servers.stop();
        PushRun.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void optedOutStatusShowsOptInPageWhoseButtonSubscribes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String zid = PushRun.register(app, servers);
        Replies out = new Replies();
        ZPush.get(app).unSubscribe(out);
        waitFor(out::any);
        assertFalse(servers.isOptedIn(zid));
        assertFalse(PrefStore.getInstance(app).isNotifEnabled());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Replies status = new Replies(), optIn = new Replies();
        ZPush.get(activity).getMyStatus(status, activity, optIn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OptInDialog);
        assertEquals(1, new JSONObject(status.ok.get(0)).getInt("status"));
        Dialog page = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.subPage_btn).performClick();
        waitFor(optIn::any);
        assertEquals(0, new JSONObject(optIn.ok.get(0)).getInt("status"));
        assertTrue(servers.isOptedIn(zid));
        assertTrue(PrefStore.getInstance(app).isNotifEnabled());
        assertFalse(page.isShowing());

        Replies again = new Replies(); // opted in: no page
        ZPush.get(activity).getMyStatus(again, activity, optIn);
        waitFor(again::any);
        assertEquals(0, new JSONObject(again.ok.get(0)).getInt("status"));
        assertSame(page, ShadowDialog.getLatestDialog());
    }
}
