package com.dortedex.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortedex.net.models.profile.ProfileData;
import com.dortedex.net.ui.login.LoginActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import io.realm.Realm;
import stubs.server.AppServer;

/** Shared by the job tests: waiting on the main looper, and logging in through the app's own login screen. */
public final class JobRun {
    private static final int[] KEYS = {R.id.vB0, R.id.vB1, R.id.vB2, R.id.vB3, R.id.vB4,
            R.id.vB5, R.id.vB6, R.id.vB7, R.id.vB8, R.id.vB9};

    private JobRun() {
    }

    /** Runs the main looper until the condition holds (10 s at most: the machine may be busy), and fails if it never does. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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

    public static ProfileData storedProfile() {
        return Realm.getDefaultInstance().where(ProfileData.class).findFirst();
    }
}
