package com.dortedex.net;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dortedex.net.ui.payment.ConfirmPaymentFragment;
import com.dortedex.net.ui.payment.InputPhoneFragment;
import com.dortedex.net.ui.payment.PaymentActivity;
import com.dortedex.net.ui.payment.ReceiptFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared by the claim tests: the payment screens that a screen opened, driven to the receipt. */
public final class PaymentRun {
    private PaymentRun() {
    }

    /** Runs the payment screen that the screen started through its pages to the receipt, taps its OK and
     * hands the result back to the screen, stopped meanwhile as under a new screen; returns the payment
     * screen, on its receipt. */
    public static PaymentActivity payThrough(ActivityController<? extends Activity> screen) {
        Activity from = screen.get();
        Intent intent = started(from, PaymentActivity.class);
        screen.pause().stop();
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        waitFor(() -> page(pay) != null);
        if (page(pay) instanceof InputPhoneFragment) {
            page(pay).getView().findViewById(R.id.btnNext).performClick();
            waitFor(() -> page(pay) instanceof ConfirmPaymentFragment);
        }
        page(pay).getView().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> page(pay) instanceof ReceiptFragment);
        page(pay).getView().findViewById(R.id.btnConfirm).performClick();
        assertTrue(pay.isFinishing());
        screen.restart();
        shadowOf(from).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        screen.resume();
        return pay;
    }

    /** The payment page on top. */
    public static Fragment page(PaymentActivity pay) {
        return pay.getSupportFragmentManager().findFragmentById(R.id.vFrameBuyPackage);
    }

    /** Waits for the next screen of that class that from starts. */
    private static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> found[0] != null || (found[0] = JobRun.started(from, cls)) != null);
        return found[0];
    }
}
