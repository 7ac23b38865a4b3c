package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.settings.ui.SettingsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's settings tab lists the top-level groups of the settings tree; a group opens its settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @Test
    public void settingsTabListsTheSettingsGroups() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);

        assertFalse(main.get().isFinishing());
        View list = main.get().findViewById(R.id.rv_settings);
        assertNotNull(list);
        String rows = AppDriver.texts(list);
        assertNotNull(rows, AppDriver.text(list, "General"));
        assertNotNull(rows, AppDriver.text(list, "Notifications"));
        assertNotNull(rows, AppDriver.text(list, "Privacy"));

        AppDriver.skipStartedActivities();
        AppDriver.clickableText(list, "General").performClick();
        Intent group = AppDriver.nextStarted(SettingsListActivity.class);
        ActivityController<SettingsListActivity> general = Robolectric.buildActivity(SettingsListActivity.class, group).setup();
        AppDriver.idle(300);
        assertFalse(general.get().isFinishing());
        assertNotNull(AppDriver.texts(general.get().findViewById(R.id.rv_settings)),
                AppDriver.text(general.get().findViewById(R.id.rv_settings), "My number"));
    }
}
