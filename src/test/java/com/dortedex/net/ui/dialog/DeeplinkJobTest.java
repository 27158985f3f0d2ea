package com.dortedex.net.ui.dialog;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.api.response.menubuypackage.MenuModel;
import com.dortedex.net.ui.main.BuyPackageFragment;
import com.dortedex.net.ui.main.DeeplinkListener;
import com.dortedex.net.ui.main.HomeFragment;
import com.dortedex.net.ui.main.MainActivity;
import com.dortedex.net.ui.payment.PaymentActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.thefinestartist.finestwebview.FinestWebViewActivity;

import stubs.server.AppServer;

/** Featured promos from the server, and the deep link on start; a keyword resolved by the server opens its screen or offer. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkJobTest {
    private AppServer server;
    private Intent mainIntent;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(18080);
        JobRun.freshSingletons();
        mainIntent = JobRun.logIn(server, "6283100000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens main as the splash would after a launch with this link. */
    private MainActivity openWith(String link) {
        Activity splash = Robolectric.buildActivity(Activity.class).get();
        DeeplinkListener.DeepLinkChecker.INSTANCE.checkExtrasInit(Uri.parse(link), splash);
        return Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
    }

    private static Fragment dialog(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void keywordOnStartIsResolvedByTheServerAndOpensItsScreen() {
        MainActivity main = openWith("https://app.dortedex.example/open?keyword=paket");
        waitFor(() -> dialog(main, "DEEPLINK") != null);
        ((DialogFragment) dialog(main, "DEEPLINK")).getView().findViewById(R.id.vBtnYes).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain) instanceof BuyPackageFragment);
    }

    @Test
    public void promoKeywordOffersItsPackageAndAnUnknownOneShowsNothing() {
        MainActivity main = openWith("https://app.dortedex.example/bronet");
        waitFor(() -> dialog(main, "DEEPLINK") != null);
        DialogFragment offer = (DialogFragment) dialog(main, "DEEPLINK");
        assertEquals("Kuota 3GB 3 hari", ((TextView) offer.getView().findViewById(R.id.vInfo)).getText().toString());
        offer.getView().findViewById(R.id.vBtnYes).performClick();
        Intent pay = JobRun.started(main, PaymentActivity.class);
        assertEquals(PaymentActivity.Type.PACKAGE, pay.getSerializableExtra("type"));
        assertEquals("8100902", ((MenuModel) pay.getParcelableExtra("item")).getPkgId());

        MainActivity other = openWith("https://app.dortedex.example/open?keyword=tidakada");
        waitFor(() -> other.getSupportFragmentManager().findFragmentById(R.id.vFrameMain) instanceof HomeFragment);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(dialog(other, "DEEPLINK"));
    }

    @Test
    public void contentKeywordShowsItsTextAndAWebLinkOpensAtOnce() {
        MainActivity main = openWith("https://app.dortedex.example/open?keyword=stamp");
        waitFor(() -> dialog(main, "DEEPLINK") != null);
        View content = ((DialogFragment) dialog(main, "DEEPLINK")).getView();
        assertEquals("Beli paket untuk mengumpulkan stamp.", ((TextView) content.findViewById(R.id.vInfo)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.vBtnYes).getVisibility());

        MainActivity web = openWith("https://app.dortedex.example/open?keyword=bantuan");
        Intent[] page = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(FinestWebViewActivity.class.getName())) page[0] = i;
            }
            return page[0] != null;
        });
        assertEquals("http://127.0.0.1/bantuan", page[0].getStringExtra("url"));
        assertNull(dialog(web, "DEEPLINK"));
    }

    @Test
    public void featuredPromoPagesComeFromTheServerAndTheButtonOpensTheOffer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        waitFor(() -> main.findViewById(R.id.vCardPromo) != null);
        main.findViewById(R.id.vCardPromo).performClick();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain);
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("FEATURED_PROMO") != null);
        DialogFragment promo = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("FEATURED_PROMO");
        ViewPager pages = promo.getView().findViewById(R.id.vPagerFeaturePromo);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        promo.getView().findViewById(R.id.vBtnNext).performClick();
        Intent pay = JobRun.started(main, PaymentActivity.class);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("8100901", ((MenuModel) pay.getParcelableExtra("item")).getPkgId());
    }
}
