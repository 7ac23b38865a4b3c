package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.reconfigure.ReconfigureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ControlManagerImpl;
import unnamed.ProvisioningManagerImpl;

/**
 * Log out, tapped in the settings and confirmed (not when cancelled), opens the reconfigure screen; a logout that fails offers a retry, after which the screen offers to log in again.
 * The account is logged out: its number is forgotten, and the log in button has the app ask for one again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconfigureLogoutTest {

    @Test
    public void failedLogoutOffersRetryThatEndsOnTheLoginButton() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");
        ControlManagerImpl control = ControlManagerImpl.getInstance();
        COMLibApp.comLibCoreInstance().injectResetFailure();

        // Cancelled first: nothing happens; confirmed, the logout starts.
        AppDriver.clickableText(general, "Log out").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(main.get().getString(R.string.dialog_cancel)).performClick();
        AppDriver.idle(300);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        AppDriver.clickableText(general, "Log out").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(main.get().getString(R.string.settings_device_logout)).performClick();
        Intent intent = AppDriver.nextStarted(ReconfigureActivity.class);
        ReconfigureActivity screen = Robolectric.buildActivity(ReconfigureActivity.class, intent).setup().get();

        assertTrue(AppDriver.waitFor(() -> control.getReconfigureState() == 7));
        AppDriver.idle(300);
        String shown = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(screen.getString(R.string.settings_device_logout_failed)));

        AppDriver.dialogButton(screen.getString(R.string.dialog_retry)).performClick();
        assertTrue(AppDriver.waitFor(() -> control.getReconfigureState() == 6));
        AppDriver.idle(300);
        assertEquals(View.GONE, screen.getProgressContainer().getVisibility());
        assertEquals(View.VISIBLE, screen.getActionButton().getVisibility());
        assertEquals(screen.getString(R.string.logout_screen_login_button), screen.getActionButton().getText().toString());
        assertFalse(control.isRegistered());

        screen.getActionButton().performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState() == ProvisioningManagerImpl.STATE_MSISDN_REQUESTED));
        String ask = screen.getString(R.string.provisioning_joyn_phone_text);
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppDriver.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> ask.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }
}
