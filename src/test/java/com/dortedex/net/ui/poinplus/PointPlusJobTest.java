package com.dortedex.net.ui.poinplus;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.repo.ultron.UltronConfig;
import com.dortedex.net.ui.main.MainActivity;
import com.ralravel.util.CampaignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import io.realm.Realm;
import stubs.push.PushServers;
import stubs.server.AppServer;
import zm.ultron.com.PushRun;
import zm.ultron.com.StartMe;

/** Point+ from the home tab (and the push module's registration through the app), against the app's and the push module's stand-ins on the settings' ports. */
@RunWith(RobolectricTestRunner.class)
public class PointPlusJobTest {
    private static final String POINT_ID = "SUB-0001"; // the point id the app server gives 6283100000001, 450 points in stubs/data/push

    private AppServer server;
    private PushServers push;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, where the push module keeps its files
        for (int i = 0; push == null; i++) { // the settings' ports, which other runs on this machine may hold for a while
            try {
                if (server == null) server = AppServer.start(18080);
                push = PushServers.start(PushServers.HTTP_PORT, 0);
            } catch (java.net.BindException e) {
                if (i == 60) throw e;
                Thread.sleep(1000);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        JobRun.freshSingletons();
    }

    @After
    public void tearDown() throws Exception {
        // Main's view model checks the registration 10 s after each token progress it sees (the access token's too),
        // through the module's singletons: let the last check run before they are dropped for the next test.
        Thread.sleep(10500);
        if (server != null) server.stop();
        if (push != null) push.stop();
        PushRun.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pointPlusRegistersShowsPointsRedeemsAndListsHistoryAndCampaigns() {
        PoinPlusActivity pp = openPointPlus();
        String zid = push.devices().get(0);
        assertEquals(POINT_ID, push.pointToken(zid));
        RecyclerView grid = pp.findViewById(R.id.vGrid);
        waitFor(() -> "450".equals(text(pp, R.id.vPointPlus)) && grid.getAdapter() != null
                && pp.getString(R.string.lbl_poin_active).equals(text(pp, R.id.vPtle)));
        assertEquals(3, grid.getAdapter().getItemCount());

        pp.findViewById(R.id.vSwitch).performClick(); // opt out
        waitFor(() -> !push.isOptedIn(zid) && pp.getString(R.string.lbl_poin_disable).equals(text(pp, R.id.vPtle)));
        assertEquals(View.GONE, pp.findViewById(R.id.vTambahPoin).getVisibility());
        pp.findViewById(R.id.vSwitch).performClick(); // and in again
        waitFor(() -> push.isOptedIn(zid) && pp.getString(R.string.lbl_poin_active).equals(text(pp, R.id.vPtle)));

        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.getChildAt(0).performClick(); // Kuota 1 GB, 100 points
        dialog(pp).getDialog().findViewById(R.id.vBtnRight).performClick();
        waitFor(() -> push.points(POINT_ID) == 350);
        waitFor(() -> "Yay.".equals(dialog(pp).getArguments().getString("title")));
        assertEquals("Penukaran Kuota 1 GB berhasil", dialog(pp).getArguments().getString("message"));
        dialog(pp).getDialog().findViewById(R.id.vBtnSingle).performClick();
        waitFor(() -> "350".equals(text(pp, R.id.vPointPlus)));
        assertTrue(text(pp, R.id.vPointExp).matches("Berlaku S/d \\d{4}-\\d\\d-\\d\\d")); // the account's expiry, once

        ((Toolbar) pp.findViewById(R.id.vToolbar)).getMenu().performIdentifierAction(R.id.action_history, 0);
        PointPlusHistoryActivity history = open(pp, PointPlusHistoryActivity.class);
        waitFor(() -> history.getAdapter().getItemCount() > 0);
        assertEquals("REDEEM", history.getAdapter().getItems().get(0).getType());
        assertEquals("Kuota 1 GB", history.getAdapter().getItems().get(0).getDesc());

        pp.findViewById(R.id.vTambahPoin).performClick();
        PointPlusCampaignActivity campaigns = open(pp, PointPlusCampaignActivity.class);
        RecyclerView list = campaigns.findViewById(R.id.vGrid);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount()); // the active campaigns that the list names
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(2).performClick(); // Kuis Poin+, fetched by its id
        waitFor(() -> push.delivered(zid).contains("703"));
        CampaignUtils.logCampaignEvent(campaigns, "703", "5", true); // the user acts on it, which the action logs
        waitFor(() -> push.points(POINT_ID) == 380); // its 30 points
    }

    /** Logs in, taps Point+ on the home tab (which starts the module and fetches the point id), lets the
     * module register, then taps it again: the Point+ screen. */
    private PoinPlusActivity openPointPlus() {
        Intent main = JobRun.logIn(server, "6283100000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> home.findViewById(R.id.vLayPoint) != null);
        home.findViewById(R.id.vLayPoint).performClick();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService())
            if (StartMe.class.getName().equals(i.getComponent().getClassName()))
                Robolectric.buildService(StartMe.class, i).create().startCommand(0, 1);
        waitFor(25000, () -> {
            UltronConfig config = Realm.getDefaultInstance().where(UltronConfig.class).findFirst();
            return config != null && config.getRegistered() && "450".equals(text(home, R.id.vPointvalue));
        });
        home.findViewById(R.id.vLayPoint).performClick();
        return open(home, PoinPlusActivity.class);
    }

    /** The screen that from started, set up. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = JobRun.started(from, screen);
        assertNotNull(screen.getSimpleName() + " started", intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The dialog that BaseActivity shows, once it is up. */
    private static DialogFragment dialog(AppCompatActivity activity) {
        waitFor(() -> {
            DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("APP_DIALOG");
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("APP_DIALOG");
    }

    private static String text(Activity activity, int id) {
        TextView v = activity.findViewById(id);
        return v == null ? null : v.getText().toString();
    }
}
