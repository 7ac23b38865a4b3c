/*
 * The test writes a 60 by 40 PNG into the cache and opens the General settings group. The pick
 * helper clicks "Change background", then a tile of the sheet dialog, and returns the activity the
 * settings screen started for a result. A cancelled gallery result must leave the stored file
 * absent. An OK result pointing at the PNG must fill the file, and a chat opened afterwards must
 * show it as its background bitmap. The "None" tile must then delete the file.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BaseChatFragment;

/**
 * Settings' "Change background" row shows the background sheet; a picture picked from its gallery
 * (a cancelled pick changes nothing) is saved as the chats' default background, and the sheet's
 * "None" then removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChatBackgroundTest {

    @Test
    public void theDefaultChatBackgroundIsPickedFromTheGallery() throws Exception {
        // Where the default background is expected to be stored; only its existence and length are
        // checked.
        File saved = new File(AppDriver.app().getFilesDir(), "chat_backgrounds/default_background");
        File picture = new File(AppDriver.app().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The odd width of 60 later identifies this picture as the chat's background.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TabNavActivity main = AppDriver.openMainScreen("+351912345678").get();
        ((TabLayout) main.findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.findViewById(R.id.rv_settings), "General");
        Activity settings = SettingsTabTest.lastGroup.get();

        // The first gallery pick comes back cancelled with no data, so nothing may be written.
        ShadowActivity.IntentForResult cancelled = pick(general, settings, "Gallery");
        shadowOf(settings).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        AppDriver.idle(300);
        assertFalse(saved.exists());

        ShadowActivity.IntentForResult gallery = pick(general, settings, "Gallery");
        // The OK result carries the PNG as a file Uri in the intent's data, as a gallery would
        // return it.
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The wait needs a file with content, not just an existing one.
        assertTrue(AppDriver.waitFor(() -> saved.length() > 0));
        // A chat then shows it.
        AppDriver.receiveMessage("tel:+351910000004", "Hi");
        ((TabLayout) main.findViewById(R.id.tab_nav_tabs)).getTabAt(0).select();
        Activity chat = AppDriver.openOnlyChat(main.findViewById(R.id.lv_chats));
        // The chat screen is the root view of its BaseChatFragment, found among the activity's
        // fragments, and that view carries the background.
        View chatScreen = ((FragmentActivity) chat).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof BaseChatFragment).findFirst().get().getView();
        assertTrue(chatScreen.getBackground() instanceof BitmapDrawable);
        // A width of 60 matches the 60 by 40 picture, so the chat uses the saved image and not
        // some other bitmap.
        assertEquals(60, ((BitmapDrawable) chatScreen.getBackground()).getBitmap().getWidth());

        // For None, the value pick returns is not used; only the file's removal is checked.
        pick(general, settings, "None");
        assertTrue(AppDriver.waitFor(() -> !saved.exists()));
    }

    /** The settings row, then the sheet's tile [tile]; the activity it started for a result. */
    private static ShadowActivity.IntentForResult pick(View general, Activity settings, String tile) {
        AppDriver.clickableText(general, "Change background").performClick();
        AppDriver.idle(300);
        // The sheet is a dialog, so its tiles are searched in the latest dialog's decor view, not
        // in the settings screen.
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tile).performClick();
        AppDriver.idle(300);
        // Reads the next activity started for a result, so each call to pick takes one recorded
        // start.
        return shadowOf(settings).getNextStartedActivityForResult();
    }
}
