/*
 * Plays the part of another app, CALLER, by sending broadcasts to BackupRestoreReceiver and
 * reading the result broadcasts the app addresses back to that package. Two backups are requested
 * into files under the app's files dir. Each is awaited until its file has content and
 * isBackupRunning is false, so the next step starts with no backup in progress. A chat is then
 * deleted in the UI, and a restore intent for the first file goes to
 * ExternalIntentBackupReceiverActivity. That hands off to RestoreActivity and then
 * ProgressActivity, after which the deleted chat must be listed again.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.backup.api.receiver.BackupRestoreReceiver;
import com.ixvano.android.msg.backup.api.receiver.ExternalIntentBackupReceiverActivity;
import com.ixvano.android.msg.backup.ui.ProgressActivity;
import com.ixvano.android.msg.backup.ui.RestoreActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.BackupIntents;
import unnamed.ExternalBackupIntents;

/**
 * Another app asks for backups: of a chat and an unknown one (the answer tells that not all were
 * found, the known chat is backed up), then of all chats (the answer tells all were found); it
 * then asks the app to restore its first backup, which brings the deleted chat back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalBackupTest {
    /**
     * The package the app must address its answers to; askBackup accepts only result broadcasts
     * sent to it.
     */
    private static final String CALLER = "com.example.caller";

    @Test
    public void anotherAppsBackupsAreAnsweredAndRestored() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Hello from Ana");
        AppDriver.receiveMessage("tel:+351910000002", "Hello from Rui");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 2));

        File some = new File(AppDriver.app().getFilesDir(), "some.mbk");
        // One thread that exists and one that matches no chat, so the request can only be partly
        // met.
        Intent answer = askBackup(some, Arrays.asList("tel:+351910000001", "tel:+351919999999"));
        // This mixed request must be answered with result code 13 in the result-code extra, which
        // defaults to 0 when the extra is missing.
        assertEquals(13, answer.getIntExtra("com.ixvano.android.msg.intent.extra.EXTRA_RESULT_CODE", 0));
        assertTrue(AppDriver.waitFor(() -> some.length() > 0 && !BackupRestoreReceiver.isBackupRunning()));
        File all = new File(AppDriver.app().getFilesDir(), "all.mbk");
        // An empty thread list asks for every chat, and the answer must flag EXTRA_ALL_THREADS.
        assertTrue(askBackup(all, new ArrayList<>()).getBooleanExtra(BackupIntents.EXTRA_ALL_THREADS, false));
        // With two chats, the full backup must be larger than the one-chat file written before it.
        assertTrue(AppDriver.waitFor(() -> all.length() > some.length() && !BackupRestoreReceiver.isBackupRunning()));

        AppDriver.longPressRow(chats, "Hello from Ana");
        AppDriver.tapActionModeItem(main.get(), R.id.action_delete);
        AppDriver.dialogButton(main.get().getString(R.string.dialog_delete)).performClick();
        // One chat is left, so the restore has something to bring back.
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));

        AppDriver.skipStartedActivities();
        // The restore carries the same caller, file and passcode as the first backup request.
        Intent restore = new Intent(ExternalBackupIntents.restorePasscodeAccept).setClassName(AppDriver.app(), ExternalIntentBackupReceiverActivity.class.getName())
                .putExtra(BackupRestoreReceiver.EXTRA_PACKAGE_NAME, CALLER).putExtra(BackupIntents.EXTRA_URI, Uri.fromFile(some))
                .putExtra(BackupRestoreReceiver.EXTRA_PASSCODE, "1234");
        // The receiver activity must finish at once, having handed the request on to
        // RestoreActivity.
        assertTrue(Robolectric.buildActivity(ExternalIntentBackupReceiverActivity.class, restore).setup().get().isFinishing());
        Activity screen = Robolectric.buildActivity(RestoreActivity.class, AppDriver.nextStarted(RestoreActivity.class)).setup().get();
        View view = screen.getWindow().getDecorView();
        // The restore summary must count 1 chats, the single chat saved in some.mbk.
        assertTrue(AppDriver.texts(view), AppDriver.waitFor(() -> AppDriver.texts(view).contains(", 1 chats")));
        AppDriver.clickableText(view, "Restore now").performClick();
        Activity progress = Robolectric.buildActivity(ProgressActivity.class, AppDriver.nextStarted(ProgressActivity.class)).setup().get();
        assertTrue(AppDriver.waitFor(progress::isFinishing));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(chats).contains("Hello from Ana")));
    }

    /** Asks, as the other app, for the backup of [threads] (all for none) into [file]; returns the app's answer. */
    private static Intent askBackup(File file, List<String> threads) {
        // Earlier broadcasts are cleared so an answer from a previous request is not taken for
        // this one.
        shadowOf(AppDriver.app()).clearBroadcastIntents();
        AppDriver.app().sendBroadcast(new Intent().setClassName(AppDriver.app(), BackupRestoreReceiver.class.getName())
                .putExtra(BackupRestoreReceiver.EXTRA_PACKAGE_NAME, CALLER).putExtra(BackupIntents.EXTRA_URI, Uri.fromFile(file))
                .putStringArrayListExtra(BackupRestoreReceiver.EXTRA_THREADS, new ArrayList<>(threads))
                .putExtra(BackupRestoreReceiver.EXTRA_PASSCODE, "1234"));
        // A one-element array lets the polled lambda hand its match back; if several answers
        // match, the last one seen is kept.
        Intent[] answer = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (Intent sent : shadowOf(AppDriver.app()).getBroadcastIntents()) {
                // Only the result action sent to CALLER counts; other broadcasts the app sends are
                // skipped.
                if (BackupIntents.ACTION_RESULT.equals(sent.getAction()) && CALLER.equals(sent.getPackage())) {
                    answer[0] = sent;
                }
            }
            return answer[0] != null;
        }));
        return answer[0];
    }
}
