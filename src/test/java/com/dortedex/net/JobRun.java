package com.dortedex.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortedex.net.models.profile.ProfileData;
import com.dortedex.net.repo.AigoRepository;
import com.dortedex.net.repo.BuyPaketRepository;
import com.dortedex.net.repo.GigaHuntRepository;
import com.dortedex.net.repo.HistoryRepository;
import com.dortedex.net.repo.NotificationRepository;
import com.dortedex.net.repo.StampRepository;
import com.dortedex.net.repo.UltronTokenRepository;
import com.dortedex.net.ui.login.LoginActivity;
import com.dortedex.net.utils.SingletonHolder;
import com.dortedex.net.worker.WorkerStamp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;

import java.util.function.BooleanSupplier;

import io.realm.Realm;
import stubs.server.AppServer;

/** Shared by the job tests: waiting on the main looper, and logging in through the app's own login screen. */
public final class JobRun {
    private static final int[] KEYS = {R.id.vB0, R.id.vB1, R.id.vB2, R.id.vB3, R.id.vB4,
            R.id.vB5, R.id.vB6, R.id.vB7, R.id.vB8, R.id.vB9};

    private JobRun() {
    }

    /** Runs the main looper until the condition holds (5 s at most), and fails if it never does. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(5000, condition);
    }

    /** The same, for at most the given time. */
    public static void waitFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Types the digits on the login screen's number pad. */
    public static void typeOnPad(Activity login, String digits) {
        for (char c : digits.toCharArray()) login.findViewById(KEYS[c - '0']).performClick();
    }

    /** Logs in as msisdn through LoginActivity against the stand-in server; returns the intent that opens main. */
    public static Intent logIn(AppServer server, String msisdn) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeOnPad(login, msisdn);
        login.findViewById(R.id.vBtnNextPhone).performClick();
        waitFor(() -> login.getSTEP() == 1);
        ((EditText) login.findViewById(R.id.vOtp)).getText().append(server.lastOtp(msisdn));
        login.findViewById(R.id.vBtnNextOtp).performClick();
        waitFor(() -> storedProfile() != null && login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** The next activity that a started, of class c, skipping the others it started before (tours, etc.); null if none. */
    public static Intent started(Activity a, Class<?> c) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    /** Builds the app's SingletonHolder objects (repositories, WorkerStamp) again on this test's Application:
     * they outlive a test, with the last one's data, throttling stamps and progress. */
    public static void freshSingletons() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        Field instance = SingletonHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(WorkerStamp.Companion, new WorkerStamp(app));
        instance.set(HistoryRepository.Companion, new HistoryRepository(app));
        instance.set(NotificationRepository.Companion, new NotificationRepository(app));
        instance.set(UltronTokenRepository.Companion, new UltronTokenRepository(app));
        instance.set(BuyPaketRepository.Companion, new BuyPaketRepository(app));
        instance.set(StampRepository.Companion, new StampRepository(app));
        instance.set(GigaHuntRepository.Companion, new GigaHuntRepository(app));
        instance.set(AigoRepository.Companion, new AigoRepository(app));
    }

    /** The app's stand-in server on its settings' port (18080); waits, two minutes at most, while another
     * test run on this machine holds that port. */
    public static AppServer appServer() throws IOException, InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; ; Thread.sleep(200)) {
            try {
                return AppServer.start(18080);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    public static ProfileData storedProfile() {
        return Realm.getDefaultInstance().where(ProfileData.class).findFirst();
    }
}
