/*
 * Writes three small PNG files to the app's cache and serves their paths through a content
 * provider registered under the media authority, so the chat's gallery panel lists them. The only
 * chat is opened, and the panel is reached from the attach button. The first picture is picked in
 * its preview, whose result is handed back by hand. The second is long-pressed and then tapped
 * off, and the third is long-pressed. After send, the files sent to the peer must be exactly the
 * first and third paths.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.chats.gallery.preview.ui.GalleryFilePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The gallery of a chat's attachments panel lists the device's pictures: one is picked in its
 * preview, another by a long press (one picked by mistake is dropped again), and the picked ones
 * are sent in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The peer whose message creates the chat, and whose sent files are checked at the end.
     */
    private static final String PEER = "tel:+351910000001";
    /**
     * The provider gives these the dates 100, 99 and 98, newest first, so grid positions 0, 1 and
     * 2 follow this order. The final check relies on index 0 and 2.
     */
    private static final String[] PICTURES = {"beach.png", "cake.png", "dog.png"};

    /** The device's media store: the pictures, newest first, in two albums. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and each row fills them by
            // position: path, album name, album id, date. The values line up only if the query
            // asks for four columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only URIs whose path contains "images" get rows; any other query returns an empty
            // cursor with the requested columns.
            if (uri.getPath().contains("images")) {
                for (int i = 0; i < PICTURES.length; i++) {
                    // For example, i = 0 gives beach.png in album "Camera" with id "1" and date
                    // 100, and i = 2 gives dog.png in "Pets" with id "2" and date 98.
                    cursor.addRow(new Object[] {new File(getContext().getCacheDir(), PICTURES[i]).getPath(),
                            i < 2 ? "Camera" : "Pets", i < 2 ? "1" : "2", 100L - i});
                }
            }
            return cursor;
        }

        /**
         * Only query returns data: creation reports success and the write operations change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picturesPickedInTheGalleryPanelAreSentInTheChat() throws IOException {
        for (String name : PICTURES) {
            // The provider reports only paths, so each picture is written as a real 64 by 64 PNG
            // at exactly the path the provider will return.
            try (FileOutputStream out = new FileOutputStream(new File(AppDriver.app().getCacheDir(), name))) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // "media" is the MediaStore authority, so the app's media queries reach this provider.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        // Both media permissions are granted up front, so no permission request stands between the
        // attach panel and the gallery.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        AppDriver.receiveMessage(PEER, "Send me the photos");
        Activity chat = AppDriver.openOnlyChat(chats);
        chat.findViewById(R.id.input_attach_button).performClick();
        AppDriver.clickableText(chat.findViewById(R.id.input_panel_container), chat.getString(R.string.gallery)).performClick();
        RecyclerView grid = chat.findViewById(R.id.rv_grid);
        // Three children show that every provider row was bound into the grid.
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 3));

        // The first picture, picked in its preview.
        grid.getChildAt(0).performClick();
        // The preview is launched for a result; its intent is taken here so the preview can be
        // built by hand.
        ShadowActivity.IntentForResult opened = shadowOf(chat).getNextStartedActivityForResult();
        Activity preview = Robolectric.buildActivity(GalleryFilePreviewActivity.class, opened.intent).setup().get();
        preview.findViewById(R.id.fab_gallery_preview_select).performClick();
        // The preview's result code and intent are delivered back to the chat, as the system would
        // do when the preview finishes.
        shadowOf(chat).receiveResult(opened.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // The second picked by mistake and dropped; the third picked.
        grid.getChildAt(1).performLongClick();
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performLongClick();
        AppDriver.idle(300);
        // The send button must be visible once pictures are picked.
        assertTrue(chat.findViewById(R.id.fab_share_send).isShown());
        chat.findViewById(R.id.fab_share_send).performClick();

        // The expected paths use the same cache directory and names as the provider rows, so they
        // equal the strings the gallery was given.
        Set<String> expected = new HashSet<>(Arrays.asList(new File(AppDriver.app().getCacheDir(), PICTURES[0]).getPath(),
                new File(AppDriver.app().getCacheDir(), PICTURES[2]).getPath()));
        // The files are compared as sets, so the order of sending does not matter.
        assertTrue(AppDriver.waitFor(() -> new HashSet<>(AppDriver.sentFiles(PEER)).equals(expected)));
        assertEquals(2, new HashSet<>(AppDriver.sentFiles(PEER)).size());
    }
}
