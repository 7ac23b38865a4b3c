/*
 * The test sets the filter_unknown_sender preference before opening the main screen. With it set,
 * the chat tab has two tabs, and the second carries a badge in its custom view. A message from an
 * unknown number must show the badge, and selecting that tab must hide it. Sync progress injected
 * into the engine must then show the progress container, and full progress must hide it.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.dortatra.wcl.COMLibApp;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.PreferenceStore;

/**
 * The chat tab with unknown senders filtered: a message from an unknown number badges the unknown
 * senders tab until the user looks at it; the engine's message sync shows its progress bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListBadgesTest {

    @Test
    public void unknownSendersBadgeAndSyncProgressFollowTheEngine() {
        // Set before the main screen is created, so the tab layout is built with the filter on.
        PreferenceStore.getDefault(false).putBoolean("filter_unknown_sender", true);
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        TabLayout tabs = main.get().findViewById(R.id.tablayout);
        // With the filter on there are exactly two tabs, and the badge sits in the second one's
        // custom view.
        assertEquals(2, tabs.getTabCount());
        View badge = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_badge);
        assertTrue(!badge.isShown());

        AppDriver.receiveMessage("tel:+351910000001", "Who is this?");
        assertTrue(AppDriver.waitFor(badge::isShown));
        tabs.getTabAt(1).select();
        assertTrue(AppDriver.waitFor(() -> !badge.isShown()));

        View progress = main.get().findViewById(R.id.rl_progress_container);
        // The test expects 450 to show as 45 on the bar, a tenth of the injected value; at 1000
        // the container must be hidden again.
        COMLibApp.comLibInstance().injectSyncProgress(450);
        assertTrue(AppDriver.waitFor(progress::isShown));
        assertEquals(45, ((ProgressBar) main.get().findViewById(R.id.pb_progress)).getProgress());
        COMLibApp.comLibInstance().injectSyncProgress(1000);
        assertTrue(AppDriver.waitFor(() -> !progress.isShown()));
    }
}
