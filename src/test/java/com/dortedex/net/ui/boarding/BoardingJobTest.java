package com.dortedex.net.ui.boarding;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECEIVE_SMS;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.dortedex.net.R;
import com.dortedex.net.ui.login.LoginActivity;
import com.dortedex.net.ui.splashscreen.SplashScreenAcitivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The onboarding pages, next and skip, the permission request, then login; skipped on the next start. */
@RunWith(RobolectricTestRunner.class)
public class BoardingJobTest {
    private static final String[] ASKED = {RECEIVE_SMS, READ_SMS, READ_PHONE_STATE, ACCESS_FINE_LOCATION};

    @Test
    public void pagesThenPermissionRequestThenLoginAndNotShownAgain() {
        BoardingActivity boarding = Robolectric.buildActivity(BoardingActivity.class).setup().get();
        Button next = boarding.findViewById(R.id.vBtnNext);
        next.performClick();
        next.performClick();
        assertEquals(2, ((ViewPager) boarding.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(boarding.getString(R.string.lbl_ok), next.getText().toString());
        assertEquals(View.GONE, boarding.findViewById(R.id.vBtnSkip).getVisibility());

        next.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(boarding).getLastRequestedPermission();
        assertEquals(11, asked.requestCode);
        assertArrayEquals(ASKED, asked.requestedPermissions);
        // A refusal still ends onboarding.
        int[] refused = new int[ASKED.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        boarding.onRequestPermissionsResult(11, ASKED, refused);
        assertEquals(LoginActivity.class.getName(), next(boarding));
        assertTrue(boarding.isFinishing());

        SplashScreenAcitivity splash = Robolectric.buildActivity(SplashScreenAcitivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), next(splash));
    }

    @Test
    public void skipLandsOnThePermissionPageUntilThePermissionsAreGranted() {
        BoardingActivity boarding = Robolectric.buildActivity(BoardingActivity.class).setup().get();
        View skip = boarding.findViewById(R.id.vBtnSkip);
        skip.performClick();
        assertEquals(2, ((ViewPager) boarding.findViewById(R.id.vPager)).getCurrentItem());
        boarding.onBackPressed();
        assertEquals(1, ((ViewPager) boarding.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(View.VISIBLE, skip.getVisibility());

        shadowOf(boarding.getApplication()).grantPermissions(READ_SMS, READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        skip.performClick();
        assertEquals(LoginActivity.class.getName(), next(boarding));
        assertTrue(BoardingActivity.Companion.isInit(boarding));
    }

    /** The activity that source starts next (goNext starts it after 200 ms); the permission request's intent names none. */
    private static String next(Activity source) {
        waitFor(() -> shadowOf(source).peekNextStartedActivity() != null
                && shadowOf(source).peekNextStartedActivity().getComponent() != null);
        return shadowOf(source).getNextStartedActivity().getComponent().getClassName();
    }
}
