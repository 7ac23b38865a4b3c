/*
 * Reuses BackupChatsTest's helpers to open the backup screen, type a passcode and save the file.
 * Every screen started for a result is built by hand; its shadow's result code and intent are then
 * handed to the caller's receiveResult, as Robolectric would not return them on its own. The chat
 * list is the same RecyclerView from the main screen built at the start. The restored chats are
 * read from it after the restore finishes.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.backup.ui.BackupActivity;
import com.ixvano.android.msg.backup.ui.BackupListActivity;
import com.ixvano.android.msg.backup.ui.ProgressActivity;
import com.ixvano.android.msg.backup.ui.RestoreActivity;
import com.ixvano.android.msg.backup.ui.ThreadsActivity;
import com.ixvano.android.msg.backup.ui.passcode.BackupPasscodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Two of three chats, picked in the thread picker, are backed up with a passcode and then all are deleted; picked in the backup list, the backup
 * asks its passcode (a wrong one is refused), tells what it holds, and "Restore now" brings the
 * one chat picked on the restore screen back into the chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @Test
    public void aProtectedBackupIsRestoredWithItsPasscode() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Hello from Ana");
        AppDriver.receiveMessage("tel:+351910000002", "Hello from Rui");
        AppDriver.receiveMessage("tel:+351910000003", "Hello from Eva");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        // One chat per sender, so three rows are expected.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 3));
        ActivityController<BackupActivity> backup = BackupChatsTest.openBackupScreen(main);
        View backupScreen = backup.get().getWindow().getDecorView();
        AppDriver.clickableText(backupScreen, "Select chats").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(backup.get()).getNextStartedActivityForResult();
        Activity threads = Robolectric.buildActivity(ThreadsActivity.class, pick.intent).setup().get();
        // The thread list is found as the parent of the row that shows the third peer.
        ListView items = (ListView) AppDriver.text(threads.getWindow().getDecorView(), "tel:+351910000003").getParent();
        // Peers 1 and 2 are picked and peer 3 is left out, so the backup screen reads "2
        // selected".
        for (String peer : new String[] {"tel:+351910000001", "tel:+351910000002"}) {
            View row = AppDriver.text(items, peer);
            items.performItemClick(row, items.getPositionForView(row), 0);
        }
        AppDriver.clickableText(threads.getWindow().getDecorView(), threads.getString(R.string.contacts_list_done)).performClick();
        // Only the picker's result code is passed back; the result data is null.
        shadowOf(backup.get()).receiveResult(pick.intent, shadowOf(threads).getResultCode(), null);
        assertTrue(AppDriver.texts(backupScreen), AppDriver.texts(backupScreen).contains("2 selected"));
        // The passcode 2468 protects the backup, and the file name chats.mbk is looked for in the
        // backup list later.
        BackupChatsTest.backUpWithPasscode(backup, "2468");
        BackupChatsTest.backUpOnDevice(backup, "chats.mbk");

        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(0).select();
        // The long press starts selection on Ana's row; the two taps add Rui and Eva, so all three
        // chats are deleted.
        AppDriver.longPressRow(chats, "Hello from Ana");
        AppDriver.clickableText(chats, "Hello from Rui").performClick();
        AppDriver.clickableText(chats, "Hello from Eva").performClick();
        AppDriver.tapActionModeItem(main.get(), R.id.action_delete);
        AppDriver.dialogButton(main.get().getString(R.string.dialog_delete)).performClick();
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 0));

        // Intents started earlier are skipped, so the lookup below finds the one started by "Last
        // backup".
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(backup.get().getWindow().getDecorView(), "Last backup").performClick();
        Activity list = Robolectric.buildActivity(BackupListActivity.class, AppDriver.nextStarted(BackupListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_layout_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(rows).contains("chats.mbk")));
        AppDriver.clickableText(rows, "chats.mbk").performClick();
        ShadowActivity shadow = shadowOf(list);
        ShadowActivity.IntentForResult[] ask = new ShadowActivity.IntentForResult[1];
        // A lambda cannot assign a local variable, so the one-element array keeps the last intent
        // polled. Polling goes on until it is the one that opens the passcode screen.
        assertTrue(AppDriver.waitFor(() -> (ask[0] = shadow.getNextStartedActivityForResult()) != null
                && BackupPasscodeActivity.class.getName().equals(ask[0].intent.getComponent().getClassName())));
        Activity passcode = Robolectric.buildActivity(BackupPasscodeActivity.class, ask[0].intent).setup().get();
        // The wrong passcode 1357 shows an error and leaves the screen open.
        BackupChatsTest.type(passcode, "1357");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(passcode.getWindow().getDecorView()).contains("Wrong passcode")));
        assertFalse(passcode.isFinishing());
        BackupChatsTest.type(passcode, "2468");
        assertTrue(AppDriver.waitFor(passcode::isFinishing));
        // The passcode screen's result code and intent go back to the backup list, which then
        // opens the restore screen.
        shadow.receiveResult(ask[0].intent, shadowOf(passcode).getResultCode(), shadowOf(passcode).getResultIntent());

        Activity restore = Robolectric.buildActivity(RestoreActivity.class, AppDriver.nextStarted(RestoreActivity.class)).setup().get();
        View screen = restore.getWindow().getDecorView();
        // The backup holds Ana's and Rui's chats, so the summary says ", 2 chats".
        assertTrue(AppDriver.texts(screen), AppDriver.waitFor(() -> AppDriver.texts(screen).contains(", 2 chats")));
        restore.findViewById(R.id.k2_select_chats_row).performClick();
        AppDriver.idle(300);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Only Ana is picked in the dialog, so the screen reads "1 selected".
        View ana = AppDriver.text(picker.getListView(), "tel:+351910000001");
        picker.getListView().performItemClick(ana, picker.getListView().getPositionForView(ana), 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(screen), AppDriver.texts(screen).contains("1 selected"));
        View restoreNow = AppDriver.clickableText(screen, "Restore now");
        assertTrue(restoreNow.isEnabled());
        restoreNow.performClick();
        Activity progress = Robolectric.buildActivity(ProgressActivity.class, AppDriver.nextStarted(ProgressActivity.class)).setup().get();
        assertTrue(AppDriver.waitFor(progress::isFinishing));
        // Only Ana comes back: Rui was in the backup but not picked, and Eva was never backed up.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Hello from Ana")));
        assertFalse(AppDriver.texts(chats).contains("Hello from Rui"));
        assertFalse(AppDriver.texts(chats).contains("Hello from Eva"));
    }
}
