package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.reconfigure.ReconfigureActivity;
import com.ixvano.android.msg.reconfigure.ReconfigureUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ControlManagerImpl;

/**
 * A logout, as the settings' confirmation starts it, opens the reconfigure screen; a logout that fails offers a retry, after which the screen offers to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconfigureLogoutTest {

    @Test
    public void failedLogoutOffersRetryThatEndsOnTheLoginButton() {
        AppDriver.provision("+351912345678").pause().stop().destroy();
        AppDriver.skipStartedActivities();
        ControlManagerImpl control = ControlManagerImpl.getInstance();
        COMLibApp.comLibCoreInstance().injectResetFailure();

        control.reset(ReconfigureUtils.getLogoutReason(true));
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
    }
}
