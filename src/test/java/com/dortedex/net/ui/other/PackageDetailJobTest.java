package com.dortedex.net.ui.other;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.api.response.menubuypackage.MenuModel;
import com.dortedex.net.ui.main.MainActivity;
import com.dortedex.net.ui.payment.PaymentActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import stubs.server.AppServer;

/** Package detail shows each package's quota; buy again; stop a package, which the server drops. */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailJobTest {
    private static final String MSISDN = "6283100000001";
    private AppServer server;
    private MainActivity main;
    private PackageDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(18080);
        JobRun.freshSingletons();
        main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, MSISDN)).setup().get();
        ViewPager pager = main.findViewById(R.id.vPackagerPager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
                && pager.getChildAt(0).findViewById(R.id.vNormal).getVisibility() == View.VISIBLE);
        pager.getChildAt(0).performClick();
        detail = Robolectric.buildActivity(PackageDetailActivity.class, JobRun.started(main, PackageDetailActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView list() {
        return detail.findViewById(R.id.vListPackageDetail);
    }

    private View row() {
        waitFor(() -> list().getChildCount() > 0);
        return list().getChildAt(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsQuotaAndStopsThePackageOnTheServer() {
        assertEquals("Bronet 2GB", text(row(), R.id.vPackageDesc));
        assertEquals("1.5 GB/2.0 GB", text(row(), R.id.vPackageKuota));

        row().findViewById(R.id.btnStopPackage).performClick();
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("APP_DIALOG") != null);
        detail.getSupportFragmentManager().findFragmentByTag("APP_DIALOG").getView().findViewById(R.id.vBtnTop).performClick();
        waitFor(() -> server.subscriber(MSISDN).getAsJsonArray("packages").size() == 0);
        waitFor(() -> list().getAdapter().getItemCount() == 0);
    }

    @Test
    public void buyAgainOpensPaymentForTheSamePackage() {
        ((BottomNavigationView) main.findViewById(R.id.vBottomNav)).setSelectedItemId(R.id.action_package);
        waitFor(() -> Realm.getDefaultInstance().where(MenuModel.class).equalTo("pkgId", "8100001").findFirst() != null);
        row().findViewById(R.id.btnBuyAgain).performClick();
        Intent pay = JobRun.started(detail, PaymentActivity.class);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("8100001", ((MenuModel) pay.getParcelableExtra("item")).getPkgId());
    }
}
