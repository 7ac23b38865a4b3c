/*
 * The test installs PhoneContacts under the contacts authority and grants READ_CONTACTS, so
 * contact names come from that provider. It then receives three messages from two peers and sets
 * queries on the CustomToolbar. After each query it checks how many rows the list has and which
 * texts they show. The queries cover a part of an older message in different case, a lowercase
 * part of a contact name, and the empty query that brings back both rows.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.components.toolbar.CustomToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat tab's search keeps the conversations whose messages (older ones too, each shown as
 * found) hold the typed text, or whose contact's name (in the phone's address book) does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListSearchTest {

    @Test
    public void searchFiltersConversationsByMessageTextAndName() {
        // Without this permission, contact names could not be read from the provider registered
        // next.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage("tel:+351910000001", "Lunch at noon");
        AppDriver.receiveMessage("tel:+351910000001", "Great");
        AppDriver.idle(300);
        AppDriver.receiveMessage("tel:+351910000002", "See you tomorrow");
        RecyclerView list = main.get().findViewById(R.id.lv_chats);
        // Two rows, one per peer, and the first peer's row shows its latest message, "Great".
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2 && AppDriver.texts(list).contains("Great")));

        // An older message of a conversation is found, and shown, by a part of a word.
        CustomToolbar toolbar = main.get().findViewById(R.id.toolbar);
        // "OON" matches "noon" only as a part of a word and with case ignored. The matching row
        // must then show that older message instead of "Great".
        toolbar.setSearchQuery("OON");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && AppDriver.texts(list).contains("Lunch at noon")));
        assertFalse(AppDriver.texts(list).contains("See you tomorrow"));

        // Only the second peer matches "silva", and only through the contact name, since none of
        // its messages contain it.
        toolbar.setSearchQuery("silva");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && AppDriver.texts(list).contains("Bruno Silva")));

        // An empty query clears the filter, so both conversations come back.
        toolbar.setSearchQuery("");
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2));
    }

    /** The phone's address book: one contact, Bruno Silva, with the number +351910000002. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true marks the provider as loaded successfully.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME});
            // Only a last path segment ending in the second peer's digits gets a name. Any other
            // lookup returns an empty cursor with just the display name column.
            if (uri.getLastPathSegment().endsWith("910000002")) {
                contacts.addRow(new Object[] {"Bruno Silva"});
            }
            return contacts;
        }

        /**
         * The provider is read-only: no type, no inserted Uri, and zero rows deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
