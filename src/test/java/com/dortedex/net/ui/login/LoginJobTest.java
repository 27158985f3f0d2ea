package com.dortedex.net.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dortedex.net.JobRun.storedProfile;
import static com.dortedex.net.JobRun.typeOnPad;
import static com.dortedex.net.JobRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;

import com.dortedex.net.R;
import com.dortedex.net.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stubs.server.AppServer;

/** The number typed on the pad, the OTP sent by the stand-in server, typed back, the profile stored and main opened. */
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

    @Test
    public void shortNumberIsRefusedAndAnUnknownOneGetsTheServersError() {
        typeOnPad(activity, "083100001");
        activity.findViewById(R.id.vBtnNextPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nomor AXIS yang kamu masukkan salah", dialogMessage());
        assertNull(server.lastOtp("083100001"));

        typeOnPad(activity, "9");
        activity.findViewById(R.id.vBtnNextPhone).performClick();
        waitFor(() -> "Nomor tidak terdaftar".equals(dialogMessage()));
        assertEquals(0, activity.getSTEP());
    }

    @Test
    public void resendWaitsForTheCountdownThenSendsANewCode() {
        sendOtpFor(MSISDN);
        TextView resend = activity.findViewById(R.id.vBtnResendOtp);
        assertFalse(resend.isEnabled());
        assertEquals("KIRIM ULANG KODE DALAM 2:00", resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60500));
        assertEquals("KIRIM ULANG KODE DALAM 1:00", resend.getText().toString());
        assertFalse(resend.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals("KIRIM ULANG KODE", resend.getText().toString());
        String first = server.lastOtp(MSISDN);
        resend.performClick();
        waitFor(() -> !first.equals(server.lastOtp(MSISDN)) && !resend.isEnabled());
        assertEquals(1, activity.getSTEP());
    }

    @Test
    public void otpFromTheIncomingSmsLogsIn() throws Exception {
        sendOtpFor(MSISDN);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {smsPdu("52202", server.lastSms(MSISDN))})
                .putExtra("format", "3gpp");
        activity.sendBroadcast(sms);
        waitFor(() -> storedProfile() != null && activity.isFinishing());
        assertEquals(server.lastOtp(MSISDN), ((EditText) activity.findViewById(R.id.vOtp)).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateNeededShowsTheServersMessageAndStoresNothing() {
        server.requireVersion("6.0");
        sendOtpFor(MSISDN);
        typeOtp(server.lastOtp(MSISDN));
        activity.findViewById(R.id.vBtnNextOtp).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Versi 6.0 sudah tersedia, perbarui aplikasimu", ShadowToast.getTextOfLatestToast());
        assertNull(storedProfile());
        assertFalse(activity.isFinishing());
    }

    private String dialogMessage() {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("APP_DIALOG");
        return dialog == null ? null : dialog.getArguments().getString("message");
    }

    /** A GSM SMS-DELIVER PDU from a numeric sender, the text in the 7-bit alphabet. */
    private static byte[] smsPdu(String sender, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, (byte) sender.length(), (byte) 0x81});
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(new byte[] {0x00, 0x00, 0x62, 0x21, 0x61, 0x00, 0x00, 0x00, 0x00});
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
        return pdu.toByteArray();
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
