package zm.ultron.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralravel.services.PushService;
import com.ralravel.util.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.push.PushServers;

/** InitPush, under the app's own Application (whose start makes the module's ZPush), registers the device with
 * the server, stores its settings and starts the push service. Point+ reaches it through the app: PointPlusJobTest. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private PushServers servers;

    @Before
    public void startServers() throws Exception {
        PushRun.reset(RuntimeEnvironment.getApplication()); // what an earlier test's threads made again after its reset
        servers = PushServers.start();
    }

    /** The module's singletons keep this test's Application, and with it the registration, for later tests: drop them. */
    @After
    public void stopServers() throws Exception {
        servers.stop();
        PushRun.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initPushRegistersStoresSettingsAndStartsPushService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZPush.create(app).initPush(servers.registerUrl(), "1");

        Intent startMe = shadowOf(app).getNextStartedService();
        assertEquals(StartMe.class.getName(), startMe.getComponent().getClassName());
        Robolectric.buildService(StartMe.class, startMe).create().startCommand(0, 1);

        PrefStore pref = PrefStore.getInstance(app);
        Intent push = null;
        for (int i = 0; i < 100 && (push == null || servers.logs("permission").isEmpty()); i++) { // the permission report ends the registration
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && PushService.class.getName().equals(next.getComponent().getClassName())) push = next;
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("push service started", push);
        assertEquals(1, servers.devices().size());
        assertEquals(servers.devices().get(0), pref.getZid());
        assertEquals(servers.baseUrl() + "/api/SYNC", pref.getSyncUrl());
        assertEquals(servers.baseUrl() + "/api/PING", pref.getPingUrl());
    }
}
