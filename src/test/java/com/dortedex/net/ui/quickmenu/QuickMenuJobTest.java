package com.dortedex.net.ui.quickmenu;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.models.ParentHomeItem;
import com.dortedex.net.ui.main.MainActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;
import stubs.server.AppServer;

/** The quick menu saves the chosen shortcuts, the home grid follows, and reopening keeps them. */
@RunWith(RobolectricTestRunner.class)
public class QuickMenuJobTest {
    private AppServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(18080);
        JobRun.freshSingletons();
        controller = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String title(ViewGroup list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.vTitle)).getText().toString();
    }

    private Intent started;

    private QuickMenuActivity openQuickMenu(GridView grid) {
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.vCard).performClick();
        started = JobRun.started(main, QuickMenuActivity.class);
        controller.pause();
        QuickMenuActivity quick = Robolectric.buildActivity(QuickMenuActivity.class, started).setup().get();
        RecyclerView top = quick.findViewById(R.id.vRecTop), bottom = quick.findViewById(R.id.vRecBot);
        waitFor(() -> top.getChildCount() == 4 && bottom.getChildCount() > 1);
        return quick;
    }

    @Test
    public void chosenShortcutIsSavedAndTheHomeGridFollows() {
        GridView grid = main.findViewById(R.id.vGridShortCut);
        waitFor(() -> grid.getChildCount() == 5);
        QuickMenuActivity quick = openQuickMenu(grid);
        RecyclerView top = quick.findViewById(R.id.vRecTop), bottom = quick.findViewById(R.id.vRecBot);
        String first = title(top, 0), chosen = title(bottom, 1);

        quick.findViewById(R.id.vEdit).performClick();
        waitFor(() -> top.getChildAt(0).findViewById(R.id.vDelete).getVisibility() == View.VISIBLE);
        top.getChildAt(0).findViewById(R.id.vCard).performClick();
        waitFor(() -> title(top, 0).equals("Drop Here"));
        quick.findViewById(R.id.vSimpan).performClick();
        assertEquals("Menu Harus di isi semua yah..", ShadowToast.getTextOfLatestToast());
        assertEquals(first, Realm.getDefaultInstance().where(ParentHomeItem.class).findFirst()
                .getSelectedHomeItem().get(0).getLabel());
        bottom.getChildAt(1).findViewById(R.id.vCard).performClick();
        waitFor(() -> title(top, 0).equals(chosen));
        quick.findViewById(R.id.vSimpan).performClick();

        ParentHomeItem stored = Realm.getDefaultInstance().where(ParentHomeItem.class).findFirst();
        assertEquals(chosen, stored.getSelectedHomeItem().get(0).getLabel());
        assertEquals(first, stored.getUnselectedHomeItem().get(stored.getUnselectedHomeItem().size() - 1).getLabel());
        quick.onBackPressed();
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        controller.resume();
        waitFor(() -> title(grid, 0).equals(chosen));

        QuickMenuActivity again = openQuickMenu(grid);
        assertEquals(chosen, title(again.findViewById(R.id.vRecTop), 0));
    }
}
