package com.dortedex.net.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.dortedex.net.JobRun.storedProfile;
import static com.dortedex.net.JobRun.typeOnPad;
import static com.dortedex.net.JobRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dortedex.net.R;
import com.dortedex.net.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AppServer;

/** Job A3: the number typed on the pad, the OTP sent by the stand-in server, typed back, the profile stored and main opened. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private static final String MSISDN = "6283100000001";

    private AppServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(18080);
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void numberAndOtpLogInAndOpenMain() {
        sendOtpFor(MSISDN);
        typeOtp(server.lastOtp(MSISDN));
        activity.findViewById(R.id.vBtnNextOtp).performClick();
        waitFor(() -> storedProfile() != null && activity.isFinishing());

        assertEquals("083100000001", storedProfile().getMsisdn());
        assertFalse(storedProfile().getToken().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongOtpIsRefusedWithTheServersMessage() {
        sendOtpFor(MSISDN);
        String otp = server.lastOtp(MSISDN);
        typeOtp(otp.charAt(0) == '9' ? "000000" : "999999");
        activity.findViewById(R.id.vBtnNextOtp).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("APP_DIALOG") != null);

        assertEquals("Kode OTP yang kamu masukkan salah", activity.getSupportFragmentManager()
                .findFragmentByTag("APP_DIALOG").getArguments().getString("message"));
        assertEquals(1, activity.getSTEP());
        assertFalse(activity.isFinishing());
        assertNull(storedProfile());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void sendOtpFor(String msisdn) {
        typeOnPad(activity, msisdn);
        assertEquals(msisdn, ((EditText) activity.findViewById(R.id.vInput)).getText().toString());
        activity.findViewById(R.id.vBtnNextPhone).performClick();
        waitFor(() -> activity.getSTEP() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vLoginOtp).getVisibility());
        assertNotNull(server.lastOtp(msisdn));
    }

    /** The OTP step hides the pad and shows the soft keyboard, which types into the field. */
    private void typeOtp(String otp) {
        ((EditText) activity.findViewById(R.id.vOtp)).getText().append(otp);
    }
}
