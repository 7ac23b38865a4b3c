/*
 * Opens My profile from the settings tab and fills its fields in order. It then opens the other
 * information screen while the profile is paused, saves it, resumes the profile and saves that.
 * The result is checked in two places: the engine's own presence data for name, mood and
 * availability, and the app's PresenceManagerImpl for company and job title.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.PresenceData;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.presence.PresenceManager;
import com.ixvano.android.msg.presence.ui.MyProfileActivity;
import com.ixvano.android.msg.presence.ui.MyProfileOtherInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PresenceManagerImpl;

/**
 * Settings' "My profile" edits the name (a name too long is cut with a warning), mood and status;
 * its other information screen keeps company and job title; the profile's save publishes the
 * presence to the engine and keeps the other information.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyProfileTest {

    @Test
    public void myProfileIsSavedAndPublished() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        AppDriver.clickableText(SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General"), "My profile").performClick();
        ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class,
                AppDriver.nextStarted(MyProfileActivity.class)).setup();
        Activity screen = profile.get();
        AppDriver.idle(300);
        TextView name = screen.findViewById(R.id.et_my_profile_name);
        // The name is six times "Ana Lima" with single spaces, 53 characters, which is over the
        // 50-character limit.
        name.setText("Ana Lima Ana Lima Ana Lima Ana Lima Ana Lima Ana Lima");
        assertEquals(screen.getString(R.string.my_profile_name_too_long, 50), ShadowToast.getTextOfLatestToast());
        // The field keeps only the first 50 of the 53 characters, and the toast states the limit
        // of 50.
        assertEquals(50, name.length());
        name.setText("Ana Lima");
        ((TextView) screen.findViewById(R.id.et_mood)).setText("At work");
        screen.findViewById(R.id.rl_status_container).performClick();
        AppDriver.idle(200);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wmc_options)).getChildAt(1).performClick();
        AppDriver.idle(200);

        screen.findViewById(R.id.rl_other_information).performClick();
        // The profile is paused by hand because Robolectric runs no lifecycle when another
        // activity is opened.
        profile.pause();
        Activity other = Robolectric.buildActivity(MyProfileOtherInformationActivity.class,
                AppDriver.nextStarted(MyProfileOtherInformationActivity.class)).setup().get();
        ((TextView) other.findViewById(R.id.et_other_info_company)).setText("Ixvano");
        ((TextView) other.findViewById(R.id.et_other_info_job_title)).setText("Engineer");
        ((Toolbar) other.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(other.isFinishing());
        // The profile is resumed before its own save, as it would be when the other screen
        // finishes.
        profile.resume();
        AppDriver.idle(300);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(screen.isFinishing());

        PresenceManagerImpl presence = (PresenceManagerImpl) PresenceManager.getInstance();
        // Waits until the engine holds the new name, mood and availability and the manager reports
        // nothing pending.
        assertTrue(AppDriver.waitFor(() -> {
            PresenceData own = COMLibApp.comLibInstance().apis().presence().getOwnPresenceData();
            return own != null && "Ana Lima".equals(own.getName()) && "At work".equals(own.getMood())
                    && own.getAvailability() == 1 && !presence.getPending();
        }));
        // Company is read from the manager's current additional data.
        assertEquals("Ixvano", presence.getAdditionalPresenceData().get("company"));
        // Job title is read through loadAdditionalData.
        assertEquals("Engineer", presence.loadAdditionalData().get("job_title"));
    }
}
