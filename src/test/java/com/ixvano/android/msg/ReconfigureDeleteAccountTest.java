package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * Delete account, tapped in the settings and confirmed (not when cancelled), opens the reconfigure
 * screen, which deletes the account; a deletion that fails offers a retry, which
 * deletes the account: it is no longer registered and, as "also delete the messages" was left
 * checked, its history is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconfigureDeleteAccountTest {

    @Test
    public void failedDeletionOffersRetryThatDeletesTheAccountAndItsHistory() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");
        ControlManagerImpl control = ControlManagerImpl.getInstance();
        AppDriver.receiveMessage("tel:+351910000001", "Hello from Ana");
        assertTrue(AppDriver.waitFor(() -> chats() == 1));
        COMLibApp.comLibCoreInstance().injectResetFailure();

        // Cancelled first: nothing happens; confirmed, the deletion starts.
        AppDriver.clickableText(general, "Delete account").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(main.get().getString(R.string.dialog_cancel)).performClick();
        AppDriver.idle(300);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        AppDriver.clickableText(general, "Delete account").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(main.get().getString(R.string.settings_dialog_delete_account_confirm)).performClick();
        Intent intent = AppDriver.nextStarted(ReconfigureActivity.class);
        ReconfigureActivity screen = Robolectric.buildActivity(ReconfigureActivity.class, intent).setup().get();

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
        assertFalse(control.isRegistered());
        assertEquals(0, chats());
    }

    /** How many conversations the engine's history holds. */
    private static int chats() {
        int[] count = new int[1];
        COMLibApp.comLibCoreInstance().apis().history().loadChatList(list -> count[0] = list.size(), null);
        return count[0];
    }
}
