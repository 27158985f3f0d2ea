package com.dortedex.net.ui.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dortedex.net.ui.boarding.BoardingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher, started through the manifest's Application, reaches onboarding on a first start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void firstStartGoesToOnboarding() {
        SplashScreenAcitivity splash = Robolectric.buildActivity(SplashScreenAcitivity.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("nothing started after the splash", next);
        assertEquals(BoardingActivity.class.getName(), next.getComponent().getClassName());
    }
}
