package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's settings tab lists the top-level groups of the settings tree. */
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
    }
}
