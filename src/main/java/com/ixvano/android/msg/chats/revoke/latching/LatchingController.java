package com.ixvano.android.msg.chats.revoke.latching;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.HashSet;
import java.util.Set;

/**
 * SMS latching: the peers whose chats stay on SMS/MMS (latched) until the user switches back to
 * RCS chat. The latched peers are kept on the device, by their normalized number. The app has one
 * controller ({@link #getInstance}).
 */
public class LatchingController {

    private static final String PREFERENCES = "sms_latching";
    private static final String KEY_LATCHED = "latched_peers";
    private static final LatchingController INSTANCE = new LatchingController();

    protected LatchingController() {
    }

    public static LatchingController getInstance() {
        return INSTANCE;
    }

    /** Whether the chat with {@code uri} is latched to SMS/MMS. */
    public synchronized boolean isLatched(@Nullable URI uri) {
        String key = key(uri);
        return key != null && read().contains(key);
    }

    /** Latches the chat with {@code uri} to SMS/MMS. */
    public synchronized void addLatching(@Nullable URI uri) {
        String key = key(uri);
        if (key == null) {
            return;
        }
        Set<String> latched = read();
        if (latched.add(key)) {
            write(latched);
        }
    }

    /** Ends the SMS latching of the chat with {@code uri}. */
    public synchronized void removeLatching(@Nullable URI uri) {
        String key = key(uri);
        if (key == null) {
            return;
        }
        Set<String> latched = read();
        if (latched.remove(key)) {
            write(latched);
        }
    }

    @Nullable
    private static String key(@Nullable URI uri) {
        if (uri == null) {
            return null;
        }
        String user = uri.getUsername(true);
        return user != null ? user : uri.toString();
    }

    private static SharedPreferences preferences() {
        Context context = COMLibApp.getContext();
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static Set<String> read() {
        return new HashSet<>(preferences().getStringSet(KEY_LATCHED, new HashSet<>()));
    }

    private static void write(Set<String> latched) {
        preferences().edit().putStringSet(KEY_LATCHED, latched).apply();
    }
}
