package com.ixvano.android.msg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;

/**
 * The phone's address book as its provider answers: {@link #NAME} with the mobile {@link #NUMBER}
 * and {@link #NAME2} with the mobile {@link #NUMBER2}.
 */
public class AddressBook extends ContentProvider {
    static final String NAME = "Ana Costa";
    static final String NUMBER = "+351910000004";
    static final String NAME2 = "Bruno Dias";
    static final String NUMBER2 = "+351910000006";
    /** The ids of the starred (favourite) contacts. */
    static final Set<Integer> STARRED = new HashSet<>();

    /** The address book is there and the app may read it. */
    static void install() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection gives a cursor with no columns, so matching contacts still add rows,
        // but the rows are empty.
        String[] columns = projection == null ? new String[0] : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        // A phone lookup (PhoneLookup.CONTENT_FILTER_URI) answers the contact with the number.
        String lookup = uri.getPath().startsWith("/phone_lookup/") ? uri.getLastPathSegment() : null;
        // Any other path, such as a lookup key or a single contact's URI, gets an empty cursor.
        if ("/contacts".equals(uri.getPath()) || "/data/phones".equals(uri.getPath()) || lookup != null) {
            for (Map<String, Object> contact : new Map[] {contact(4, "ana", NAME, NUMBER), contact(6, "bruno", NAME2, NUMBER2)}) {
                // A phone lookup keeps only the contact whose number equals the last segment
                // exactly. For example, a lookup of "+351910000006" yields only NAME2's row, and a
                // number written in another format yields nothing.
                if (lookup != null && !lookup.equals(contact.get(Phone.NUMBER))) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // The STARRED column is computed from the set by contact id, for example 1 for
                    // contact 4 once it is starred. A requested column that the map lacks gets
                    // null.
                    row[i] = ContactsContract.Contacts.STARRED.equals(columns[i])
                            ? (STARRED.contains(contact.get(Phone.CONTACT_ID)) ? 1 : 0) : contact.get(columns[i]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    private static Map<String, Object> contact(int id, String key, String name, String number) {
        // Both _ID and CONTACT_ID carry the id, so contact rows and phone rows agree.
        return Map.of(ContactsContract.Contacts._ID, id, Phone.CONTACT_ID, id, ContactsContract.Contacts.LOOKUP_KEY, key,
                ContactsContract.Contacts.DISPLAY_NAME, name, Phone.NUMBER, number, Phone.TYPE, Phone.TYPE_MOBILE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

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
        // The URI's last segment must be the numeric contact id, or valueOf throws
        // NumberFormatException.
        Integer id = Integer.valueOf(uri.getLastPathSegment());
        // The values must carry STARRED, since unboxing a missing value throws.
        if (values.getAsInteger(ContactsContract.Contacts.STARRED) == 1) {
            STARRED.add(id);
        } else {
            STARRED.remove(id);
        }
        // Reports one changed row whether or not the id names a known contact.
        return 1;
    }
}
