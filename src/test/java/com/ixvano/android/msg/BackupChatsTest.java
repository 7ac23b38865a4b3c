package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.backup.ui.BackupActivity;
import com.ixvano.android.msg.backup.ui.passcode.BackupPasscodeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The backup row of the messages settings opens the backup screen: it tells what the backup takes,
 * the user protects it with a passcode (typed twice; a mismatch is asked again) and backs the chats
 * up into a file on the device, which holds them encrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupChatsTest {

    @Test
    public void chatsAreBackedUpWithAPasscodeIntoAFile() throws Exception {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Hello from Ana");
        AppDriver.receiveMessage("tel:+351910000002", "Hello from Rui");
        ActivityController<BackupActivity> backup = openBackupScreen(main);
        View screen = backup.get().getWindow().getDecorView();
        assertTrue(AppDriver.texts(screen), AppDriver.texts(screen).contains(", 2 chats"));

        // The passcode is set up first: typed twice, a mismatch asks again.
        AppDriver.clickableText(screen, "Protect with a passcode").performClick();
        AppDriver.clickableText(screen, "Back up now").performClick();
        ShadowActivity shadow = shadowOf(backup.get());
        ShadowActivity.IntentForResult setup = shadow.getNextStartedActivityForResult();
        assertEquals(BackupPasscodeActivity.class.getName(), setup.intent.getComponent().getClassName());
        backup.pause().stop();
        Activity passcode = Robolectric.buildActivity(BackupPasscodeActivity.class, setup.intent).setup().get();
        type(passcode, "2468");
        type(passcode, "2469");
        assertTrue(AppDriver.texts(passcode.getWindow().getDecorView()).contains("do not match"));
        type(passcode, "2468");
        type(passcode, "2468");
        assertTrue(passcode.isFinishing());
        shadow.receiveResult(setup.intent, shadowOf(passcode).getResultCode(), shadowOf(passcode).getResultIntent());
        backup.restart().resume();
        AppDriver.idle(300);

        File file = backUpOnDevice(backup, "chats.mbk");
        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(content, content.startsWith("pw:") && content.length() > 100);
        assertFalse(content, content.contains("Hello from") || content.contains("910000001"));
    }

    /** Opens the backup screen from the messages settings of [main], once it tells what the backup takes. */
    static ActivityController<BackupActivity> openBackupScreen(ActivityController<TabNavActivity> main) {
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View messages = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Messages");
        AppDriver.clickableText(messages, "Backup chats").performClick();
        ActivityController<BackupActivity> backup = Robolectric.buildActivity(BackupActivity.class,
                AppDriver.nextStarted(BackupActivity.class)).setup();
        View screen = backup.get().getWindow().getDecorView();
        assertTrue(AppDriver.texts(screen), AppDriver.waitFor(() -> AppDriver.texts(screen).matches("(?s).*, \\d+ chats.*")));
        return backup;
    }

    /**
     * Picks the device in the destination dialog shown over [backup] and creates the file [name]
     * (in the app's files) in the document picker; returns it once the backup is written.
     */
    static File backUpOnDevice(ActivityController<BackupActivity> backup, String name) {
        ShadowToast.reset();
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "On this device or Google Drive").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton("Continue").performClick();
        AppDriver.idle(300);
        ShadowActivity shadow = shadowOf(backup.get());
        ShadowActivity.IntentForResult create = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        File file = new File(backup.get().getFilesDir(), name);
        shadow.receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(AppDriver.waitFor(() -> "Backup completed".equals(ShadowToast.getTextOfLatestToast())));
        return file;
    }

    private static void type(Activity screen, String passcode) {
        EditText field = screen.findViewById(R.id.passcode_input);
        field.setText(passcode);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle(200);
    }
}
