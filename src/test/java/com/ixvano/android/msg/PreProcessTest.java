/*
 * Writes three pictures to the cache, one 2000 by 1500 and two 64 by 48, and serves them through
 * the gallery test's media provider with the media read permissions granted. It sets Resize image
 * to Small in the settings tab's Media group. It then opens the only chat, selects the first two
 * grid items by long click and sends them. The sent files are read back from the engine: the small
 * one goes by its own cache path, and the other must decode to 640 by 480. Native graphics mode
 * lets the written PNGs and the resized output decode with their true bounds.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * With "Small" picked for pictures in the media settings, a large picture sent from a chat's
 * gallery panel reaches the engine resized to 640 pixels at most; a small one goes as it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreProcessTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void aLargePictureIsSentResizedToThePickedSize() throws IOException {
        // Each height is three quarters of its side, so 2000 gives 1500 and 64 gives 48.
        int[] sides = {2000, 64, 64};
        for (int i = 0; i < sides.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(AppDriver.app().getCacheDir(), new String[] {"beach.png", "cake.png", "dog.png"}[i]))) {
                Bitmap.createBitmap(sides[i], sides[i] * 3 / 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Registers the gallery test's media provider under the media authority, so the gallery
        // panel lists the three files.
        Robolectric.setupContentProvider(GalleryTest.DeviceMedia.class, "media");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        TabLayout tabs = main.get().findViewById(R.id.tab_nav_tabs);
        tabs.getTabAt(3).select();
        AppDriver.idle(300);
        // Tab 3 holds the settings, and the Media group is opened with the settings tab test's
        // helper.
        View media = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Media");
        AppDriver.clickableText(media, "Resize image").performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Small").performClick();
        AppDriver.idle(300);
        // Returns to the chat tab before the message arrives, so the chat list is the one showing.
        tabs.getTabAt(0).select();

        AppDriver.receiveMessage(PEER, "Send me the photos");
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        Activity chat = AppDriver.openOnlyChat(chats);
        chat.findViewById(R.id.input_attach_button).performClick();
        AppDriver.clickableText(chat.findViewById(R.id.input_panel_container), chat.getString(R.string.gallery)).performClick();
        RecyclerView grid = chat.findViewById(R.id.rv_grid);
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 3));
        // Long clicks select two of the three items and leave the third out, so exactly two sent
        // files are awaited.
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(1).performLongClick();
        AppDriver.idle(300);
        chat.findViewById(R.id.fab_share_send).performClick();

        assertTrue(AppDriver.waitFor(() -> AppDriver.sentFiles(PEER).size() == 2));
        List<String> sent = AppDriver.sentFiles(PEER);
        String cake = new File(AppDriver.app().getCacheDir(), "cake.png").getPath();
        // The small picture goes by its own cache path, and removing it leaves only the resized
        // file.
        assertTrue(sent.remove(cake));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent.get(0), bounds);
        // The 2000 by 1500 picture scaled to 640 wide keeps its 4:3 ratio, since 1500 × 640 / 2000
        // = 480.
        assertEquals(640, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
    }
}
