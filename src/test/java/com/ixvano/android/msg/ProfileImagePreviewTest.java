/*
 * Runs the profile picture flow with native graphics so a real bitmap can be encoded and shown.
 * WithPicture is registered for the contacts authority and answers photo lookups with a small PNG.
 * A message from the address book's contact leads to its profile, and the avatar tap starts the
 * preview activity, which is built here from that intent. The toolbar's save and share actions are
 * invoked through its menu. The share is checked through the chooser intent the app starts and the
 * saved file that the stream URI's last segment names.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.contacts.profile.ui.ProfileImagePreviewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A tap on the contact profile's picture shows it full size, titled with the contact's name; save puts it in the
 * device's pictures and share offers it to other apps through a chooser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileImagePreviewTest {

    @Test
    public void theProfilesPictureOpensFullSizeAndIsSavedAndShared() {
        AddressBook.install();
        // Registered under ContactsContract.AUTHORITY, WithPicture receives the app's contacts
        // queries, including the photo lookup the avatar needs.
        Robolectric.setupContentProvider(WithPicture.class, ContactsContract.AUTHORITY);
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        AppDriver.receiveMessage(new URI.Builder("tel:" + AddressBook.NUMBER, "").build().toString(), "Hi");
        Activity profile = AppDriver.openProfileFromChat(main);
        // Idling lets the profile finish loading before its avatar is tapped.
        AppDriver.idle(500);
        profile.findViewById(R.id.iv_avatar_photo).performClick();
        ActivityController<ProfileImagePreviewActivity> controller = Robolectric.buildActivity(
                ProfileImagePreviewActivity.class, AppDriver.nextStarted(ProfileImagePreviewActivity.class)).setup();
        Activity preview = controller.get();
        AppDriver.idle(500);
        Toolbar toolbar = preview.findViewById(R.id.toolbar);
        assertEquals(AddressBook.NAME, String.valueOf(toolbar.getTitle()));

        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        // Saving may complete after the menu call returns, so the toast text is polled rather than
        // read at once.
        assertTrue(AppDriver.waitFor(() -> "File saved".equals(ShadowToast.getTextOfLatestToast())));
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        // A lambda cannot assign a local variable, so the started intent is caught in this
        // one-element array while waitFor polls.
        Intent[] chooser = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (chooser[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser wraps the app's send intent in EXTRA_INTENT, and the image's content URI is
        // that inner intent's EXTRA_STREAM.
        Uri image = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixvano.android.msg.fileprovider", image.getAuthority());
        // The shared URI's last segment is expected to name the file save wrote under
        // Pictures/PlusMessage on external storage; a length above zero shows bytes were written.
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/PlusMessage/" + image.getLastPathSegment());
        assertTrue(saved.getPath(), saved.length() > 0);

        // Back from the chooser, the toolbar keeps one save and one share action.
        int actions = toolbar.getMenu().size();
        // A pause and resume play the return from the chooser; the menu must then hold the same
        // number of items as before.
        controller.pause().resume();
        assertEquals(actions, toolbar.getMenu().size());
    }

    /** The address book where the contacts have a picture. */
    public static class WithPicture extends AddressBook {
        /**
         * Only URIs whose path ends in /photo are answered here; every other query goes to
         * AddressBook's.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (!uri.getPath().endsWith("/photo")) {
                return super.query(uri, projection, selection, selectionArgs, sortOrder);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // An 8×8 ARGB_8888 bitmap compressed to PNG gives a small valid image; PNG is
            // lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // addRow needs one value per column, so this single-value row fits only a projection
            // of one column, the photo blob.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {png.toByteArray()});
            return cursor;
        }
    }
}
