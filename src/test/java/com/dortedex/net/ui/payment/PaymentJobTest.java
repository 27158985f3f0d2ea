package com.dortedex.net.ui.payment;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.api.response.menubuypackage.MenuModel;
import com.dortedex.net.ui.dialog.DialogNotification;
import com.dortedex.net.ui.main.BuyPackageFragment;
import com.dortedex.net.ui.main.HomeFragment;
import com.dortedex.net.ui.main.MainActivity;
import com.dortedex.net.utils.security.CryptoTool;
import com.google.gson.JsonElement;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AppServer;

/** A package bought from its card, paid from the balance, shown on home afterwards; top-up. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobTest {
    private AppServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(18080);
        JobRun.freshSingletons();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PaymentActivity pay(Intent intent) {
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private void openBuyTab(String msisdn) {
        main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, msisdn)).setup().get();
        waitFor(() -> text(main, R.id.vPulsa).startsWith("Rp"));
        ((BottomNavigationView) main.findViewById(R.id.vBottomNav)).setSelectedItemId(R.id.action_package);
        waitFor(() -> card(main.getWindow().getDecorView(), "Nelpon 100 menit") != null
                && card(main.getWindow().getDecorView(), "Bronet 2GB") != null);
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The package card (row_package) showing the named menu, in any tab page laid out. */
    private static View card(View v, String name) {
        if (v.getId() == R.id.vRowPackage && v.getTag() instanceof MenuModel
                && ((MenuModel) v.getTag()).getMenuName().equals(name)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = card(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Intent clickCard(String name) {
        card(main.getWindow().getDecorView(), name).performClick();
        return started(main, PaymentActivity.class);
    }

    /** A view of the payment page now shown (earlier pages stay beneath it, with the same ids). */
    private View onPage(PaymentActivity pay, int id) {
        return page(pay).getView().findViewById(id);
    }

    private Fragment page(PaymentActivity pay) {
        return pay.getSupportFragmentManager().findFragmentById(R.id.vFrameBuyPackage);
    }

    private static long balance(AppServer server, String msisdn) {
        return server.subscriber(msisdn).get("balance").getAsLong();
    }

    private static boolean hasPackage(AppServer server, String msisdn, String serviceId) {
        for (JsonElement p : server.subscriber(msisdn).getAsJsonArray("packages")) {
            if (p.getAsJsonObject().get("serviceId").getAsString().equals(serviceId)) return true;
        }
        return false;
    }

    @Test
    public void packageBoughtFromItsCardIsPaidAndShownOnHome() {
        openBuyTab("6283100000001");
        Intent buy = clickCard("Bronet 5GB");
        assertEquals(PaymentActivity.Type.PACKAGE, buy.getSerializableExtra("type"));
        PaymentActivity pay = pay(buy);
        waitFor(() -> page(pay) instanceof InputPhoneFragment);
        assertEquals("083100000001", text(pay, R.id.vIPhone));
        pay.findViewById(R.id.btnNext).performClick();
        waitFor(() -> page(pay) instanceof ConfirmPaymentFragment);
        assertEquals("Rp 30.000", text(pay, R.id.vTotal));
        assertEquals("Rp 50.000", text(pay, R.id.vSaldo));
        pay.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> page(pay) instanceof ReceiptFragment);
        assertEquals("Bronet 5GB", ((TextView) onPage(pay, R.id.vPackageTitle)).getText().toString());
        assertEquals(20000, balance(server, "6283100000001"));
        assertTrue(hasPackage(server, "6283100000001", "8100002"));

        onPage(pay, R.id.btnConfirm).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        shadowOf(main).receiveResult(buy, Activity.RESULT_OK, null);
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain) instanceof HomeFragment);
        waitFor(() -> text(main, R.id.vPulsa).equals("Rp 20.000"));
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vPackagerPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }

    @Test
    public void tooLittleBalanceIsRefused() {
        openBuyTab("6283100000002");
        PaymentActivity pay = pay(clickCard("Nelpon 100 menit"));
        waitFor(() -> page(pay) instanceof InputPhoneFragment);
        pay.findViewById(R.id.btnNext).performClick();
        waitFor(() -> page(pay) instanceof ConfirmPaymentFragment);
        pay.findViewById(R.id.btnConfirm).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof DialogNotification);
        assertEquals(pay.getString(R.string.lbl_pulsa_not_enought), ((DialogNotification) shown).getMessage());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page(pay) instanceof ConfirmPaymentFragment);
        assertEquals(2000, balance(server, "6283100000002"));
    }

    @Test
    public void paymentTheServerRefusesShowsItsMessageAndCloses() {
        openBuyTab("6283100000001");
        server.set("6283100000001", "balance", 1000);
        PaymentActivity pay = pay(clickCard("Bronet 5GB"));
        waitFor(() -> page(pay) instanceof InputPhoneFragment);
        pay.findViewById(R.id.btnNext).performClick();
        waitFor(() -> page(pay) instanceof ConfirmPaymentFragment);
        pay.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> pay.getSupportFragmentManager().findFragmentByTag("APP_DIALOG") != null);
        View error = pay.getSupportFragmentManager().findFragmentByTag("APP_DIALOG").getView();
        assertEquals("Pulsa kamu tidak cukup", ((TextView) error.findViewById(R.id.vMessage)).getText().toString());
        error.findViewById(R.id.vBtnSingle).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(1000, balance(server, "6283100000001"));
        assertTrue(!hasPackage(server, "6283100000001", "8100002"));
    }

    @Test
    public void infoAndUpsellDialogsLeadToTheUpsellPayment() {
        openBuyTab("6283100000001");
        Fragment items = ((BuyPackageFragment) main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain))
                .getChildFragmentManager().getFragments().get(0);
        View row = (View) card(main.getWindow().getDecorView(), "Bronet 2GB").getParent().getParent();
        while (row.findViewById(R.id.vBtnInfo) == null) row = (View) row.getParent();
        row.findViewById(R.id.vBtnInfo).performClick();
        waitFor(() -> items.getChildFragmentManager().findFragmentByTag("PACKAGE_INFO") != null);
        View info = ((DialogFragment) items.getChildFragmentManager().findFragmentByTag("PACKAGE_INFO")).getView();
        assertEquals("Bronet", ((TextView) info.findViewById(R.id.vPackageTitle)).getText().toString());

        assertNull(clickCard("Bronet 2GB"));
        waitFor(() -> items.getChildFragmentManager().findFragmentByTag("DETAIL_PACKAGE") != null);
        DialogFragment upsell = (DialogFragment) items.getChildFragmentManager().findFragmentByTag("DETAIL_PACKAGE");
        upsell.getView().findViewById(R.id.vBtnYes).performClick();
        Intent pay = started(main, PaymentActivity.class);
        assertEquals(PaymentActivity.Type.PACKAGE_UPSELL, pay.getSerializableExtra("type"));
        PaymentActivity payment = pay(pay);
        waitFor(() -> page(payment) instanceof InputPhoneFragment);
        assertEquals("Bronet 3GB", text(payment, R.id.vPackageTitle));
        payment.findViewById(R.id.btnNext).performClick();
        waitFor(() -> page(payment) instanceof ConfirmPaymentFragment);
        payment.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> page(payment) instanceof ReceiptFragment);
        assertEquals(30000, balance(server, "6283100000001"));
        assertTrue(hasPackage(server, "6283100000001", "8100011"));
    }

    /** The upsell's own price, not the plain package's, is held against the balance. */
    @Test
    public void upsellDearerThanTheBalanceIsRefused() {
        server.set("6283100000001", "balance", 17000);
        openBuyTab("6283100000001");
        Fragment items = ((BuyPackageFragment) main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain))
                .getChildFragmentManager().getFragments().get(0);
        assertNull(clickCard("Bronet 2GB"));
        waitFor(() -> items.getChildFragmentManager().findFragmentByTag("DETAIL_PACKAGE") != null);
        ((DialogFragment) items.getChildFragmentManager().findFragmentByTag("DETAIL_PACKAGE")).getView().findViewById(R.id.vBtnYes).performClick();
        PaymentActivity payment = pay(started(main, PaymentActivity.class));
        waitFor(() -> page(payment) instanceof InputPhoneFragment);
        payment.findViewById(R.id.btnNext).performClick();
        waitFor(() -> page(payment) instanceof ConfirmPaymentFragment);
        payment.findViewById(R.id.btnConfirm).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof DialogNotification && shown.isShowing());
        assertEquals(payment.getString(R.string.lbl_pulsa_not_enought), ((DialogNotification) shown).getMessage());
        assertEquals(17000, balance(server, "6283100000001"));
    }

    @Test
    public void topUpGoesToTheCreditCardPageForTheOwnNumber() {
        main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
        waitFor(() -> text(main, R.id.vPulsa).equals("Rp 50.000"));
        main.findViewById(R.id.vBtnTopUp).performClick();
        PaymentActivity pay = pay(started(main, PaymentActivity.class));
        waitFor(() -> page(pay) instanceof TopUpFragment);
        assertEquals("Rp 50.000", text(pay, R.id.vPulsa));
        pay.findViewById(R.id.vBtnNext).performClick();
        waitFor(() -> page(pay) instanceof PaymentMethodFragment);
        assertEquals(View.GONE, pay.findViewById(R.id.vPulsaAxis).getVisibility());
        pay.findViewById(R.id.vKartuKredit).performClick();
        assertTrue(pay.isFinishing());
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String p = Uri.parse(web.getStringExtra("url")).getQueryParameter("p");
        assertTrue(CryptoTool.decryptAPI(p).startsWith("msisdn=083100000001&"));
    }
}
