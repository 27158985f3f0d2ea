package com.dortedex.net.ui.main;

import static com.dortedex.net.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortedex.net.JobRun;
import com.dortedex.net.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AppServer;

/** The inbox tab pages through the server's messages, reads one, deletes in edit mode; the badge follows. */
@RunWith(RobolectricTestRunner.class)
public class NotifJobTest {
    private AppServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        JobRun.freshSingletons();
        server = JobRun.appServer();
        main = Robolectric.buildActivity(MainActivity.class, JobRun.logIn(server, "6283100000001")).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inboxPagesReadsAndDeletesWhileTheBadgeFollows() {
        waitFor(() -> "9".equals(badge()) && badgeShown());
        NotifFragment notif = openInbox();
        RecyclerView list = allList(notif);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        scrollToBottom(notif, list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));

        list.getChildAt(0).performClick();
        waitFor(() -> text(list.getChildAt(0), R.id.vMessage).startsWith("Isi lengkap pesan promo nomor 1"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.vExpand).getVisibility());

        list.getChildAt(1).performLongClick();
        waitFor(() -> notif.getView().findViewById(R.id.vFooter).getVisibility() == View.VISIBLE);
        list.getChildAt(0).performClick();
        waitFor(() -> ((CheckBox) list.getChildAt(0).findViewById(R.id.vCheckBox)).isChecked());
        assertEquals("DELETE ( 2 )", text(notif.getView(), R.id.btnDelete));

        notif.getView().findViewById(R.id.btnDelete).performClick();
        waitFor(() -> "7".equals(badge()) && list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, notif.getView().findViewById(R.id.vFooter).getVisibility());
        assertEquals("Promo 3", text(list.getChildAt(0), R.id.vTitle));
        assertEquals("Promo 4", text(list.getChildAt(1), R.id.vTitle));
    }

    @Test
    public void backLeavesEditModeBeforeTheTab() {
        NotifFragment notif = openInbox();
        RecyclerView list = allList(notif);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performLongClick();
        waitFor(() -> notif.getView().findViewById(R.id.vFooter).getVisibility() == View.VISIBLE);

        main.onBackPressed();
        waitFor(() -> notif.getView().findViewById(R.id.vFooter).getVisibility() == View.GONE);
        assertEquals(R.id.action_notif, ((android.support.design.widget.BottomNavigationView) main.findViewById(R.id.vBottomNav)).getSelectedItemId());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.vCheckBox).getVisibility());

        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain) instanceof HomeFragment);
    }

    @Test
    public void aFailedNextPageIsShown() {
        NotifFragment notif = openInbox();
        RecyclerView list = allList(notif);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        server.stop();

        scrollToBottom(notif, list);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.server_timeout), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.vMessage));
        assertEquals(View.GONE, notif.getView().findViewById(R.id.vProgressbar).getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    private NotifFragment openInbox() {
        main.findViewById(R.id.action_notif).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain) instanceof NotifFragment);
        return (NotifFragment) main.getSupportFragmentManager().findFragmentById(R.id.vFrameMain);
    }

    /** The "Semua" page's list. */
    private static RecyclerView allList(NotifFragment notif) {
        ViewGroup pager = notif.getView().findViewById(R.id.vNotificationPager);
        waitFor(() -> pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = pager.getChildAt(i).findViewById(R.id.vRecView);
            if (rv.getAdapter() == notif.getAllAdapter()) return rv;
        }
        throw new AssertionError("no list");
    }

    /** The list scrolled to its end, as a fling ends: the fragment's scroll listener hears the list settle. */
    private static void scrollToBottom(NotifFragment notif, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        notif.getScrolllistener().onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    private String badge() {
        return text(main.getWindow().getDecorView(), R.id.vNotificationBadge);
    }

    private boolean badgeShown() {
        return ((View) main.findViewById(R.id.vNotificationBadge).getParent()).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        assertTrue(v instanceof TextView);
        return ((TextView) v).getText().toString();
    }
}
