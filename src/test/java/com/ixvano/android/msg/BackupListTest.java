/*
 * The test makes two backups of a chat with one received message and then manages them from the
 * backup list. The first backup is shared: the share option must start a chooser whose wrapped
 * send intent carries a content URI whose name ends in .mbk. The second backup is written on the
 * device through BackupChatsTest.backUpOnDevice. Tapping the last backup row opens the list, which
 * must show both names. Deleting the device file is cancelled once, which keeps it, and is then
 * confirmed, which removes both the row and the file while the shared one stays listed.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.backup.ui.BackupActivity;
import com.ixvano.android.msg.backup.ui.BackupListActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Two backups are made from the backup screen, one shared (the share sheet gets the file), one
 * kept on the device; the restore row lists both, and the device one is deleted (a cancelled
 * delete keeps it).
 */
@RunWith(RobolectricTestRunner.class)
public class BackupListTest {

    @Test
    public void backupsAreSharedListedAndDeleted() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Hello from Ana");
        ActivityController<BackupActivity> backup = BackupChatsTest.openBackupScreen(main);
        View screen = backup.get().getWindow().getDecorView();

        AppDriver.clickableText(screen, "Back up now").performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share the backup file").performClick();
        // A lambda cannot assign a local variable, so the one-element array carries the intent
        // that waitFor finds back out of the lambda.
        Intent[] chooser = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (chooser[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent holds the file
        // URI in EXTRA_STREAM.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The last segment of the URI is the file's name, which the list must show later.
        String sharedName = shared.getLastPathSegment();
        assertTrue(sharedName, sharedName.endsWith(".mbk"));

        AppDriver.clickableText(screen, "Back up now").performClick();
        AppDriver.idle(300);
        File kept = BackupChatsTest.backUpOnDevice(backup, "kept.mbk");

        // Older started intents are cleared so nextStarted returns the one started by tapping the
        // last backup row.
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(screen, "Last backup").performClick();
        Activity list = Robolectric.buildActivity(BackupListActivity.class, AppDriver.nextStarted(BackupListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_layout_list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(rows).contains("kept.mbk") && AppDriver.texts(rows).contains(sharedName)));

        AppDriver.longPressRow(rows, "kept.mbk");
        AppDriver.tapActionModeItem(list, R.id.action_delete);
        // Cancelling must leave the file on disk.
        AppDriver.dialogButton(list.getString(R.string.dialog_cancel)).performClick();
        AppDriver.idle(300);
        assertTrue(kept.exists());
        // Delete is tapped again without a new long press, so the selection must survive the
        // cancelled dialog.
        AppDriver.tapActionModeItem(list, R.id.action_delete);
        AppDriver.dialogButton(list.getString(R.string.dialog_delete)).performClick();
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(rows).contains("kept.mbk")));
        assertFalse(kept.exists());
        // Only the device backup is removed; the shared backup's row is still there.
        assertNotNull(AppDriver.text(rows, sharedName));
    }
}
