package com.dortedex.net.ui.aigo;

import static com.dortedex.net.JobRun.appServer;
import static com.dortedex.net.JobRun.freshSingletons;
import static com.dortedex.net.JobRun.logIn;
import static com.dortedex.net.JobRun.waitFor;
import static com.dortedex.net.PaymentRun.page;
import static com.dortedex.net.PaymentRun.payThrough;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortedex.net.R;
import com.dortedex.net.models.profile.ProfileData;
import com.dortedex.net.ui.dialog.DialogInfo;
import com.dortedex.net.ui.payment.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import io.realm.Realm;
import stubs.server.AppServer;

/** A 16-digit AIGO code typed in four fields, checked with the server, claimed through payment. */
@RunWith(RobolectricTestRunner.class)
public class AigoJobTest {
    private AppServer server;
    private ActivityController<AigoActivity> controller;
    private AigoActivity aigo;

    @Before
    public void setUp() throws Exception {
        freshSingletons();
        server = appServer();
        logIn(server, "6283100000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AigoActivity.class)
                .putExtra("type", AigoActivity.Type.ISI);
        controller = Robolectric.buildActivity(AigoActivity.class, intent).setup();
        aigo = controller.get();
    }

    /** The repositories are singletons: an activity left alive would still hear them in the next test. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void typedCodeIsCheckedAndClaimedThroughPayment() {
        type("1234", "5678", "9012", "3456");
        aigo.findViewById(R.id.btnNext).performClick();

        PaymentActivity pay = payThrough(controller);
        View receipt = page(pay).getView();
        assertEquals("1234567890123456", text(receipt, R.id.vCodeAigo));
        assertEquals("Voucher AIGO 2GB berhasil diaktifkan", text(receipt, R.id.vDesc));
        assertTrue(aigo.isFinishing());
        assertTrue(server.subscriber("6283100000001").getAsJsonArray("packages").toString().contains("8500001"));
    }

    @Test
    public void anIncompleteRefusedOrSessionlessCodeIsToldToTheUser() {
        type("3456", "7890", "1234", "");
        aigo.findViewById(R.id.btnNext).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        assertEquals(aigo.getString(R.string.lbl_code_notcomplete), ((TextView) note.findViewById(R.id.vMessage)).getText().toString());

        // A code already used is refused by the server.
        type("3456", "7890", "1234", "5678");
        aigo.findViewById(R.id.btnNext).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Kode voucher sudah digunakan", dialogMessage());
        assertFalse(aigo.getDialogLoading().isShowing());

        // With the session gone the spinner goes and the user is told.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(ProfileData.class));
        aigo.findViewById(R.id.btnNext).performClick();
        waitFor(() -> dialogMessage() != null && dialogMessage().contains("Sesi kamu telah berakhir")
                && !aigo.getDialogLoading().isShowing());
        assertNull(shadowOf(aigo).getNextStartedActivity());
    }

    /** A serial number's check is told in an info dialog, which comes back whole when the app returns after its
     * process was killed. */
    @Test
    public void checkedSerialIsToldAlsoAfterTheProcessWasKilled() throws Exception {
        controller.pause().stop().destroy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AigoActivity.class).putExtra("type", AigoActivity.Type.CEK);
        controller = Robolectric.buildActivity(AigoActivity.class, intent).setup();
        aigo = controller.get();
        type("2345", "6789", "0123", "4567");
        aigo.findViewById(R.id.btnNext).performClick();
        waitFor(() -> aigo.getSupportFragmentManager().findFragmentByTag("DialogInfo") != null);

        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        for (String held : new String[]{"_title", "_msg"}) { // a new process holds none of the last show's values
            Field field = DialogInfo.class.getDeclaredField(held);
            field.setAccessible(true);
            field.set(null, null);
        }
        freshSingletons();
        controller = Robolectric.buildActivity(AigoActivity.class, intent).setup(state);
        aigo = controller.get();
        View info = aigo.getSupportFragmentManager().findFragmentByTag("DialogInfo").getView();
        assertTrue(info.findViewById(R.id.vDesc).isShown());
        assertEquals("CEK AIGO", text(info, R.id.vPackageTitle));
        assertEquals("Voucher AIGO 5GB 5GB, berlaku 30 hari", text(info, R.id.vDesc));
    }

    private void type(String... groups) {
        int[] fields = {R.id.vField1, R.id.vField2, R.id.vField3, R.id.vField4};
        for (int i = 0; i < 4; i++) ((EditText) aigo.findViewById(fields[i])).setText(groups[i]);
    }

    private String dialogMessage() {
        Fragment dialog = aigo.getSupportFragmentManager().findFragmentByTag("APP_DIALOG");
        return dialog == null ? null : dialog.getArguments().getString("message");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
