package com.dortedex.net.ui.stamp;

import static com.dortedex.net.JobRun.appServer;
import static com.dortedex.net.JobRun.freshSingletons;
import static com.dortedex.net.JobRun.logIn;
import static com.dortedex.net.JobRun.waitFor;
import static com.dortedex.net.PaymentRun.page;
import static com.dortedex.net.PaymentRun.payThrough;
import static com.dortedex.net.JobRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortedex.net.R;
import com.dortedex.net.api.response.menubuypackage.MenuModel;
import com.dortedex.net.ui.payment.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AppServer;

/** The stamp card from the server with its countdown, a stamp's detail, a reward claimed through payment. */
@RunWith(RobolectricTestRunner.class)
public class StampJobTest {
    private static final String MSISDN = "6283100000001";
    private static final int REWARD_1 = 2, MISSION_3 = 3, REWARD_2 = 5;

    private AppServer server;
    private ActivityController<StampActivity> controller;
    private StampActivity stamp;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        freshSingletons();
        server = appServer();
        logIn(server, MSISDN);
        controller = Robolectric.buildActivity(StampActivity.class).setup();
        stamp = controller.get();
        grid = stamp.findViewById(R.id.vGridStamp);
        waitFor(() -> cell(REWARD_2) != null);
    }

    /** The repositories are singletons: an activity left alive would still hear them in the next test. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void cardCountsDownAndARewardIsClaimedThroughPayment() {
        assertEquals("Kumpulkan 5 stamp, dapatkan kuota gratis", text(stamp.findViewById(R.id.vInfo)));
        assertEquals("29 d", text(stamp.findViewById(R.id.vDay)));
        assertEquals(1f, cell(REWARD_1).findViewById(R.id.vLogo).getAlpha(), 0f);

        View detail = open(REWARD_1);
        assertEquals("Hadiah 1GB", text(detail.findViewById(R.id.vTitle)));
        assertEquals("KLAIM PAKET", text(detail.findViewById(R.id.vBtnYes)));
        detail.findViewById(R.id.vBtnYes).performClick();

        PaymentActivity pay = payThrough(controller);
        assertEquals("Hadiah 1GB", text(page(pay).getView().findViewById(R.id.vPackageTitle)));
        // Back on the card, reloaded from the server: the reward is claimed.
        assertTrue(server.subscriber(MSISDN).getAsJsonArray("stamp_claims").toString().contains("R1"));
        waitFor(10000, () -> cell(REWARD_1) != null && badge(cell(REWARD_1)) == R.drawable.badge_stamp_reward);
        assertEquals(0.5f, cell(REWARD_1).findViewById(R.id.vLogo).getAlpha(), 0f);
    }

    @Test
    public void onlyTheNextMissionIsBoughtAndAnUnreachedRewardIsNotClaimable() {
        View detail = open(REWARD_2);
        assertFalse(detail.findViewById(R.id.vBtnYes).isEnabled());
        detail.findViewById(R.id.vBtnCancel).performClick();
        waitFor(() -> stamp.getSupportFragmentManager().findFragmentByTag("stamp") == null);

        detail = open(MISSION_3);
        assertEquals("BELI PAKET", text(detail.findViewById(R.id.vBtnYes)));
        assertTrue(detail.findViewById(R.id.vBtnYes).isEnabled());
        detail.findViewById(R.id.vBtnYes).performClick();
        Intent intent = started(stamp, PaymentActivity.class);
        assertEquals(PaymentActivity.Type.PACKAGE, intent.getSerializableExtra("type"));
        MenuModel menu = intent.getParcelableExtra("item");
        assertEquals("8100002", menu.getPkgId());
        assertEquals(30000, menu.getPrice());
    }

    private View cell(int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps the cell and returns the stamp's detail dialog. */
    private View open(int position) {
        cell(position).performClick();
        waitFor(() -> stamp.getSupportFragmentManager().findFragmentByTag("stamp") != null
                && stamp.getSupportFragmentManager().findFragmentByTag("stamp").getView() != null);
        return stamp.getSupportFragmentManager().findFragmentByTag("stamp").getView();
    }

    private static int badge(View cell) {
        ImageView check = cell.findViewById(R.id.vCheck);
        return check.getDrawable() == null ? 0 : shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
