package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.settings.ui.SettingsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.IntentCreator;
import unnamed.SettingsAdapter;
import unnamed.SpamChatListFragment;

/**
 * The main screen's settings tab lists the top-level groups of the settings tree; a group opens its
 * rows, each shown and run by its handler: my number shows the number, about shows the app's name, a
 * SIM slot (under SIM cards) asks to move the account onto its SIM, the spam folder opens the spam chats, typing
 * notifications show their stored state; every setting the settings manager defines is a row; web
 * access and the choice of favourite stickers, with nothing to open, are not; a settings screen
 * with nothing to show closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @Test
    public void settingsTabListsTheSettingsGroupsAndTheirRows() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);

        assertFalse(main.get().isFinishing());
        View list = main.get().findViewById(R.id.rv_settings);
        assertNotNull(list);
        String groups = AppDriver.texts(list);
        for (String group : new String[] {"General", "Notifications", "Messages", "Calls", "Privacy"}) {
            assertNotNull(groups, AppDriver.text(list, group));
        }

        View general = openGroup(list, "General");
        // Web access and the favourite stickers' choice (below) have nothing to open: not offered.
        assertNull(((SettingsAdapter) ((RecyclerView) general).getAdapter()).findItem("webaccess"));
        // A settings screen with nothing to show closes.
        assertTrue(Robolectric.buildActivity(SettingsListActivity.class,
                IntentCreator.INSTANCE.createSettingsListIntent(main.get(), "webaccess")).setup().get().isFinishing());
        assertTrue(AppDriver.texts(AppDriver.clickableText(general, "My number")).contains("My number\n+351912345678"));
        AppDriver.clickableText(general, "Log out");
        AppDriver.clickableText(general, "Delete account");
        AppDriver.clickableText(general, "About").performClick();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Messages"));
        AppDriver.dialogButton("OK").performClick();
        // SIM cards opens the SIM slots; a slot asks to use its SIM, which the engine then uses; the spam folder opens the spam chats.
        AppDriver.clickableText(openGroup(general, "SIM cards"), "SIM 1").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton("OK").performClick();
        assertEquals(0, COMLibApp.comLibInstance().apis().simManager().getActiveSIMSlotInfo().getSlotId());
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(general, "Spam folder").performClick();
        assertEquals(SpamChatListFragment.class.getName(), AppDriver.nextStarted(SettingsListActivity.class)
                .getStringExtra(SettingsListActivity.EXTRA_FRAGMENT));

        View messages = openGroup(list, "Messages");
        View typing = AppDriver.clickableText(messages, "Send typing notifications");
        assertTrue(AppDriver.texts(messages), ((CompoundButton) typing.findViewById(R.id.k4_setting_switch)).isChecked());
        AppDriver.clickableText(messages, "Send with the Enter key");

        // Each setting the settings manager defines is a row of its group.
        for (String[] group : new String[][] {{"Notifications", "Sounds in chats"}, {"Media", "Save media to the gallery"},
                {"Calls", "Call waiting", "Bar outgoing international calls", "Forward voice calls when busy"}}) {
            View rows = openGroup(list, group[0]);
            for (int i = 1; i < group.length; i++) {
                AppDriver.clickableText(rows, group[i]);
            }
        }
        View quickShare = openGroup(openGroup(list, "Media"), "Quick share");
        assertTrue(((CompoundButton) AppDriver.clickableText(quickShare, "Photo").findViewById(R.id.k4_setting_switch)).isChecked());
        assertNull(((SettingsAdapter) ((RecyclerView) quickShare).getAdapter()).findItem("setting_select_favourite_stickers"));
    }

    /** The settings screen [openGroup] opened last. */
    static ActivityController<SettingsListActivity> lastGroup;

    /** Taps the group [title] of [list] and returns the rows of the settings screen it opens. */
    static View openGroup(View list, String title) {
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(list, title).performClick();
        Intent group = AppDriver.nextStarted(SettingsListActivity.class);
        ActivityController<SettingsListActivity> screen = Robolectric.buildActivity(SettingsListActivity.class, group).setup();
        AppDriver.idle(300);
        assertFalse(screen.get().isFinishing());
        lastGroup = screen;
        return screen.get().findViewById(R.id.rv_settings);
    }
}
