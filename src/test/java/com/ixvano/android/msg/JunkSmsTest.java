/*
 * Registers a content provider under the authority that the configuration names as the junk
 * provider, reloads the configuration and launches the app. It then broadcasts one SMS_RECEIVED
 * intent carrying two hand-built PDUs. The provider records each inserted message and answers
 * label queries, so the test can check that both messages reached it in order and that the one
 * offering a prize brings the junk notification.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Telephony;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BlackListState;
import unnamed.ConfigManager;

/**
 * An incoming SMS of two messages is checked, message by message, by the spam-checking app that
 * the configuration names (its content provider): each is written to it and its label read; one
 * labelled junk brings the "junk message detected" notification, and junk checking is on.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkSmsTest {

    /** The spam-checking app's provider: ready, labels a message junk when it offers a prize. */
    public static class SpamCheckerProvider extends ContentProvider {
        /**
         * Every insert lands in this list; the test waits on its size and reads the values back by
         * index.
         */
        static final List<ContentValues> received = new CopyOnWriteArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A status query gets one row holding 1, and a labels query gets 1 when its third
            // selection argument contains "prize", else 0; any other path gets an empty cursor.
            if ("status".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {1});
            } else if ("labels".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {args[2].contains("prize") ? 1 : 0});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            received.add(values);
            // The new row's id is the count after adding, so the first message gets id 1 and the
            // second id 2.
            return ContentUris.withAppendedId(uri, received.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void smsMessagesAreCheckedByTheSpamProviderAndJunkIsNotified() {
        // This authority matches the string stored in the configuration on the next line, which is
        // how the app finds this provider.
        Robolectric.setupContentProvider(SpamCheckerProvider.class, "spam.checker");
        AppDriver.app().getSharedPreferences("comlib_configuration", Context.MODE_PRIVATE).edit()
                .putString("/application/serviceproviderext/messaging/junkprovider", "spam.checker").commit();
        // Reloading after the commit lets the config manager see the new junk provider before the
        // app launches.
        ConfigManager.INSTANCE.reload();
        AppDriver.launch();
        AppDriver.idle(500);

        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu("351911111111", "See you at noon"), pdu("351922222222", "You won a prize")})
                .putExtra("format", "3gpp");
        // The user let the app read SMS; the system sends the broadcast.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.BROADCAST_SMS);
        AppDriver.app().sendBroadcast(sms);

        assertTrue(AppDriver.waitFor(() -> SpamCheckerProvider.received.size() == 2));
        // The PDU carries bare digits, but the sender read back has a leading plus.
        assertEquals("+351911111111", SpamCheckerProvider.received.get(0).getAsString("sender"));
        assertEquals("You won a prize", SpamCheckerProvider.received.get(1).getAsString("text"));
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppDriver.waitFor(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                "Junk message detected".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE)))));
        assertTrue(BlackListState.isEnabled());
    }

    /** An SMS-DELIVER PDU (GSM 7-bit) from the international number [from]. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length is its digit count, 12 here, not its byte count.
        out.write(from.length());
        out.write(0x91);
        // Digits are written as swapped pairs, with an odd count padded by F: "351911111111"
        // becomes bytes 0x53, 0x91, 0x11 and so on, since the pair "35" is written as hex 53.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[] {0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        // The length field counts characters, not bytes.
        out.write(text.length());
        int bits = 0;
        int buffer = 0;
        for (char c : text.toCharArray()) {
            // Each character's low 7 bits join the buffer above the bits still pending, and every
            // full byte is written out. For "Se", 0x53 then 0x65 shifted left by 7 give 0x32D3, so
            // 0xD3 is written and 0x32 waits with 6 bits.
            buffer |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(buffer & 0xff);
                buffer >>= 8;
                bits -= 8;
            }
        }
        // Bits left after the last character are written as a final, partly filled byte.
        if (bits > 0) {
            out.write(buffer & 0xff);
        }
        return out.toByteArray();
    }
}
