/*
 * Opens the main screen, writes two recipients into the stored configuration and reloads it, then
 * reaches the feedback screen through the settings tab's General group. Send is tapped twice on
 * the same screen. The first confirmation is declined and must start nothing. The second is
 * accepted and must start a chooser that wraps an email intent.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.report.ui.SendFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ConfigManager;

/**
 * Send feedback, from its settings row, writes an email to each recipient of the configuration
 * (which separates them with "|"), once the user confirms (not when they say no).
 */
@RunWith(RobolectricTestRunner.class)
public class SendFeedbackTest {

    @Test
    public void feedbackGoesByEmailToEachConfiguredRecipient() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        // commit writes synchronously, so the value is stored before the reload below reads it.
        AppDriver.app().getSharedPreferences("comlib_configuration", Context.MODE_PRIVATE).edit()
                .putString("/application/serviceproviderext/apprating/sendfeedback/emailrecipients", "help@ixvano.com|qa@ixvano.com")
                .commit();
        // Makes the configuration take up the recipients just written, so the feedback screen can
        // see them.
        ConfigManager.INSTANCE.reload();
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        // Tab 3 is the tab that holds rv_settings.
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");

        AppDriver.clickableText(general, "Send feedback").performClick();
        // Robolectric records started activities without creating them, so the test builds the
        // feedback screen from the recorded intent.
        Intent intent = AppDriver.nextStarted(SendFeedbackActivity.class);
        SendFeedbackActivity screen = Robolectric.buildActivity(SendFeedbackActivity.class, intent).setup().get();
        AppDriver.idle(300);
        ((TextView) screen.findViewById(R.id.et_user_input)).setText("Works well");
        AppDriver.tapActionModeItem(screen, R.id.action_send);
        AppDriver.dialogButton(screen.getString(R.string.send_feedback_confirmation_dialog_no)).performClick();
        AppDriver.idle(300);
        // Declining must leave no activity started.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // The same screen and the same typed text are reused; only the dialog answer differs from
        // the first attempt.
        AppDriver.tapActionModeItem(screen, R.id.action_send);
        AppDriver.dialogButton(screen.getString(R.string.send_feedback_confirmation_dialog_yes)).performClick();
        AppDriver.idle(300);
        Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // Both recipients are expected, in the order they appear in the "|"-separated value.
        assertArrayEquals(new String[] {"help@ixvano.com", "qa@ixvano.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Only the start is checked, so any text the screen adds after the user's input does not
        // break the test.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Works well"));
    }
}
