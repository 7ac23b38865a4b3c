package com.ixvano.android.msg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.PreferenceStore;

/**
 * The main screen's settings tab shows a badge while the settings have something new (the sticker
 * store's new content on a new install); once that content has been seen, the main screen opened
 * again shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsBadgeTest {

    @Test
    public void settingsTabShowsABadgeWhileThereIsSomethingNew() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        TabLayout tabs = main.get().findViewById(R.id.tab_nav_tabs);
        assertNotNull(tabs.getTabAt(3).getBadge());
        assertTrue(tabs.getTabAt(3).getBadge().isVisible());
        assertNull(tabs.getTabAt(1).getBadge());

        // The store keeps that its new content was seen.
        PreferenceStore.getInstance(true).putBoolean("sticker_should_show_initial_new_content_badge", false);
        main.pause().stop().destroy();
        ActivityController<TabNavActivity> again = Robolectric.buildActivity(TabNavActivity.class, main.getIntent()).setup();
        AppDriver.idle(300);
        assertNull(((TabLayout) again.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).getBadge());
    }
}
