package com.dortedex.net.ui.other;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.dto.Progress;
import com.dortedex.net.models.HomeItem;
import com.dortedex.net.repo.BaseFareRepository;
import com.dortedex.net.ui.basefare.BaseFareActivity;
import com.dortedex.net.ui.login.LoginActivity;
import com.dortedex.net.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AppServer;

/** The QR code of the own number, about (its links), contact us, location and base fare. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        JobRun.freshSingletons();
        server = JobRun.appServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
    }

    @Test
    public void qrCodeShowsTheOwnNumberAndItsImage() {
        MainActivity main = main();
        new HomeItem("#qrcode").actionClick(main);
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, started(main, QRCodeActivity.class)).setup().get();
        waitFor(() -> "083100000001".equals(text(qr.findViewById(R.id.vPhoneNumber))));
        waitFor(() -> ((ImageView) qr.findViewById(R.id.vQRCode)).getDrawable() != null);
    }

    @Test
    public void aboutFromTheOtherTabShowsTheVersionAndOpensEachLink() {
        MainActivity main = main();
        main.findViewById(R.id.action_my_axis).performClick();
        waitFor(() -> main.findViewById(R.id.vBotMenu) != null && ((RecyclerView) main.findViewById(R.id.vBotMenu)).getChildCount() == 4);
        ((RecyclerView) main.findViewById(R.id.vBotMenu)).getChildAt(2).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(main, AboutActivity.class)).setup().get();
        assertEquals("5.0", text(about.findViewById(R.id.vVrs)));
        assertEquals("TENTANG AXIS", text(about.findViewById(R.id.vToolbarTitle)));

        int[] buttons = {R.id.vBtnIg, R.id.vBtnFb, R.id.vBtnTw, R.id.vBtnYt};
        String[] uris = {about.getString(R.string.link_ig), "fb://page/examplebrand",
                "twitter://user?screen_name=examplebrand", about.getString(R.string.link_yt)};
        for (int i = 0; i < buttons.length; i++) {
            about.findViewById(buttons[i]).performClick();
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uris[i], view.getDataString());
        }
    }

    @Test
    public void contactUsFromTheOtpStepsHelpOffersTheSubjects() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JobRun.typeOnPad(login, "6283100000001");
        login.findViewById(R.id.vBtnNextPhone).performClick();
        waitFor(() -> login.getSTEP() == 1);
        login.findViewById(R.id.vBtnHelp).performClick();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, started(login, ContactUsActivity.class)).setup().get();
        Spinner subjects = contact.findViewById(R.id.vSpinnerSubjek);
        assertEquals(4, subjects.getCount());
        assertEquals("Pilih Subjek", subjects.getSelectedItem());
        assertEquals("HUBUNGI KAMI", text(contact.findViewById(R.id.vToolbarTitle)));
    }

    @Test
    public void locationListsTheStoresOfTheChosenArea() {
        MainActivity main = main();
        new HomeItem("#nearest_ro").actionClick(main);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, started(main, LocationActivity.class)).setup().get();
        assertEquals("Sekitar Saya", ((Spinner) location.findViewById(R.id.vSpinnerLocation)).getSelectedItem());
        int stores = ((RecyclerView) location.findViewById(R.id.vListMerchant)).getAdapter().getItemCount();
        assertTrue(stores >= 12 && stores <= 50);
    }

    /** The base fare list comes from the list of tariffs: it loads even when the subscriber's own tariff can't be read. */
    @Test
    public void baseFareListIsFetchedFromTheTariffList() {
        JobRun.logIn(server, "6283100000001");
        server.set("6283100000001", "tariff", 999);
        BaseFareRepository repo = BaseFareRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        repo.getListBaseFare();
        waitFor(() -> repo.getProgress().getValue() != null && repo.getProgress().getValue().getStatus() != Progress.LOADING);
        assertEquals(Progress.COMPLETED, repo.getProgress().getValue().getStatus());
    }

    @Test
    public void baseFareSwitchesToTheChoiceAndBackBeforeClosing() {
        ActivityController<BaseFareActivity> c = Robolectric.buildActivity(BaseFareActivity.class).setup();
        BaseFareActivity fare = c.get();
        assertEquals("BASE FARE", text(fare.findViewById(R.id.vToolbarTitle)));
        assertEquals(View.GONE, fare.findViewById(R.id.vListBaseFare).getVisibility());

        fare.findViewById(R.id.vBtnChangeFare).performClick();
        assertEquals("PILIH BASE FARE", text(fare.findViewById(R.id.vToolbarTitle)));
        assertEquals(View.VISIBLE, fare.findViewById(R.id.vListBaseFare).getVisibility());
        assertEquals(View.GONE, fare.findViewById(R.id.vListCurrentFare).getVisibility());

        fare.onBackPressed();
        assertEquals("BASE FARE", text(fare.findViewById(R.id.vToolbarTitle)));
        assertEquals(View.VISIBLE, fare.findViewById(R.id.vBtnChangeFare).getVisibility());
        fare.onBackPressed();
        assertTrue(fare.isFinishing());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
