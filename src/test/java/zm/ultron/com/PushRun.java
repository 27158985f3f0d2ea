package zm.ultron.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.garvira.BaseSecureStorage;
import com.ralravel.database.LogDatabase;
import com.ralravel.database.PushDatabase;
import com.ralravel.push.PushHandler;
import com.ralravel.services.ZmqPushService;
import com.ralravel.util.AppSessionManager;
import com.ralravel.util.PointPrefs;
import com.ralravel.util.PrefStore;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.push.PushServers;

/** Shared by the push module's job tests: registering through initPush, and dropping the module's singletons. */
public final class PushRun {
    private PushRun() {
    }

    /** Registers the device as the app does (initPush, then StartMe) and waits for the registration's last step. */
    public static String register(Application app, PushServers servers) throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, where the module keeps its files
        ZPush.create(app).initPush(servers.registerUrl(), "1");
        Robolectric.buildService(StartMe.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 100 && servers.logs("permission").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return PrefStore.getInstance(app).getZid();
    }

    /** Ends the push connection (its poll waits up to a minute) and drops the singletons that keep this test's context. */
    public static void reset(Application app) throws Exception {
        AppSessionManager.ensureKeyPair(app).onZmqStopped(0);
        for (int i = 0; i < 700 && ZmqPushService.threadRunning; i++) Thread.sleep(100);
        Class<?>[] singletons = {PrefStore.class, BaseSecureStorage.class, PushDatabase.class, PushHandler.class, AppSessionManager.class, LogDatabase.class, PointPrefs.class};
        for (Class<?> c : singletons) {
            Field f = c.getDeclaredField(c == LogDatabase.class ? "self" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** How many campaigns the module has stored. */
    public static int campaignCount(Application app) {
        PushDatabase db = PushDatabase.getInstance(app);
        db.openDatabase();
        try {
            return db.countCampaigns();
        } finally {
            db.closeDatabase();
        }
    }
}
