package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.reconfigure.ReconfigureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ControlManagerImpl;
import unnamed.IntentCreator;
import unnamed.ProvisioningManagerImpl;

/**
 * The reconfigure screen, opened to retry deleting the account, deletes it with its progress; a
 * deletion that fails offers a retry, which deletes the account and registers it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconfigureDeleteAccountTest {

    @Test
    public void failedDeletionOffersRetryThatFinishesWithTheAccountRegisteredAgain() {
        AppDriver.provision("+351912345678").pause().stop().destroy();
        AppDriver.skipStartedActivities();
        ControlManagerImpl control = ControlManagerImpl.getInstance();
        COMLibApp.comLibCoreInstance().injectResetFailure();

        Intent retry = IntentCreator.INSTANCE.createReconfigureIntent(AppDriver.app(), 4, true)
                .setAction("com.ixvano.android.msg.intent.action.ACTION_RETRY_RECONFIGURE_ACTION");
        ReconfigureActivity screen = Robolectric.buildActivity(ReconfigureActivity.class, retry).setup().get();
        assertEquals(screen.getString(R.string.delete_account_progress_message), screen.getStatusText().getText().toString());

        // The engine fails to reset the account: the progress goes and a dialog offers a retry.
        assertTrue(AppDriver.waitFor(() -> control.getReconfigureState() == 7));
        AppDriver.idle(300);
        String shown = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(screen.getString(R.string.delete_account_error_dialog_title)));
        assertEquals(View.GONE, screen.getProgressContainer().getVisibility());

        AppDriver.dialogButton(screen.getString(R.string.dialog_retry)).performClick();
        assertTrue(AppDriver.waitFor(() -> control.getReconfigureState() == 6));
        AppDriver.idle(300);
        assertEquals(View.GONE, screen.getProgressContainer().getVisibility());
        assertEquals(View.VISIBLE, screen.getActionButton().getVisibility());
        assertEquals(screen.getString(R.string.delete_account_screen_login_button), screen.getActionButton().getText().toString());
        assertEquals(ProvisioningManagerImpl.STATE_REGISTERED, AppDriver.provisioning().getProvisioningState());
    }
}
