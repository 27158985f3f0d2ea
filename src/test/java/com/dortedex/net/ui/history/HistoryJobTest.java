package com.dortedex.net.ui.history;

import static com.dortedex.net.JobRun.started;
import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;
import com.dortedex.net.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

/** The other tab's "Riwayat" opens the history, its usage and transaction tabs filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {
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

    @Test
    public void otherTabOpensUsageAndTransactionTabsFromTheServer() {
        HistoryActivity history = openHistory();
        RecyclerView usage = list(history, "usage"), reload = list(history, "reload");
        waitFor(() -> usage.getChildCount() == 2 && reload.getChildCount() == 1);

        assertEquals("SMS", text(usage.getChildAt(0), R.id.message));
        assertEquals("Rp150", text(usage.getChildAt(0), R.id.amount));
        assertEquals("Panggilan", text(usage.getChildAt(1), R.id.message));
        assertEquals("Isi pulsa", text(reload.getChildAt(0), R.id.message));
        assertEquals("2026-12-01 10:00:00", text(reload.getChildAt(0), R.id.vDate));
        assertEquals("HISTORY", text(history.getWindow().getDecorView(), R.id.vToolbarTitle));
    }

    @Test
    public void noHistoryLeavesBothTabsEmptyWithoutAnError() {
        HistoryActivity history = fromOtherTab(Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000002")).setup().get());
        View usage = page(history, "usage"), reload = page(history, "reload");
        waitFor(() -> usage.findViewById(R.id.vPrg).getVisibility() == View.GONE && reload.findViewById(R.id.vPrg).getVisibility() == View.GONE
                && list(history, "usage").getAdapter() != null && list(history, "reload").getAdapter() != null);

        assertEquals(0, list(history, "usage").getAdapter().getItemCount());
        assertEquals(0, list(history, "reload").getAdapter().getItemCount());
        assertEquals(View.GONE, usage.findViewById(R.id.vEmpty).getVisibility());
    }

    @Test
    public void unreachableServerShowsTheErrorInPlaceOfTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
        server.stop();
        HistoryActivity history = fromOtherTab(main);
        View page = page(history, "usage");
        waitFor(() -> page.findViewById(R.id.vEmpty).getVisibility() == View.VISIBLE);

        assertEquals(history.getString(R.string.server_timeout), text(page, R.id.vEmpty));
        assertEquals(View.GONE, page.findViewById(R.id.vPrg).getVisibility());
        assertEquals(0, list(history, "usage").getChildCount());
    }

    private HistoryActivity openHistory() {
        return fromOtherTab(Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get());
    }

    private static HistoryActivity fromOtherTab(MainActivity main) {
        main.findViewById(R.id.action_my_axis).performClick();
        waitFor(() -> main.findViewById(R.id.vTopMenu) != null && ((RecyclerView) main.findViewById(R.id.vTopMenu)).getChildCount() == 2);
        ((RecyclerView) main.findViewById(R.id.vTopMenu)).getChildAt(1).performClick();
        return Robolectric.buildActivity(HistoryActivity.class, started(main, HistoryActivity.class)).setup().get();
    }

    private static View page(HistoryActivity history, String type) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    private static RecyclerView list(HistoryActivity history, String type) {
        return page(history, type).findViewById(R.id.vRecView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
