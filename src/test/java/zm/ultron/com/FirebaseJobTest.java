package zm.ultron.com;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralravel.services.ProcessFCM;
import com.ralravel.util.PrefStore;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.push.PushServers;

/** Firebase's services, started as Google's services would start them: a new token reaches the server, a
 * message that names a campaign takes the campaign path (fetched, then handed to the module's handler). */
@RunWith(RobolectricTestRunner.class)
public class FirebaseJobTest {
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
    public void newTokenIsSentAndMessageFetchesItsCampaign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String zid = PushRun.register(app, servers);
        Field token = FirebaseInstanceId.class.getDeclaredField("token"); // Firebase renews the token
        token.setAccessible(true);
        token.set(FirebaseInstanceId.getInstance(), "renewed-token");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        waitFor(() -> "renewed-token".equals(servers.deviceInfo(zid, "gcm")) && PrefStore.getInstance(app).isGcmUpdate());

        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("ultron", PushServers.firebasePayload("703"))).create().startCommand(0, 1);
        waitFor(() -> servers.delivered(zid).contains("703") && handedOn(app));
        assertTrue(processed.getStringExtra("data").contains("\"id\":\"703\""));
    }

    private Intent processed;

    /** Whether the fetched campaign went on to ProcessFCM, the module's handler of Firebase campaigns. */
    private boolean handedOn(Application app) {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService())
            if (ProcessFCM.class.getName().equals(i.getComponent().getClassName())) processed = i;
        return processed != null;
    }
}
