/*
 * The test shows a received message on the main screen, then sends another straight through the
 * engine's conversation API, which the list is not told about. After an idle that message must
 * still be missing. A local "action.load.chat" broadcast must then make the list reload and show
 * it.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MediaTypeUtils;

/** Told that chats were loaded into the history ("action.load.chat"), the chat list shown loads again. */
@RunWith(RobolectricTestRunner.class)
public class ChatListReceiverTest {

    @Test
    public void theChatListShownLoadsAgainOnTheBroadcast() {
        View screen = AppDriver.openMainScreen("+351910000009").get().getWindow().getDecorView();
        AppDriver.receiveMessage("tel:+351910000001", "Hello");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("Hello")));
        // A message the list is not told about.
        COMLibApp.comLibInstance().apis().conversation()
                .sendMessage(new URI.Builder("tel:+351910000001", "").build(), "Bye", MediaTypeUtils.DEFAULT_TYPE, 1);
        // The idle lets pending work run first, so the missing "Bye" reflects the list not
        // reloading rather than mere timing.
        AppDriver.idle(500);
        assertFalse(AppDriver.texts(screen).contains("Bye"));

        // Sent through LocalBroadcastManager for the application context, not as a system
        // broadcast.
        LocalBroadcastManager.getInstance(AppDriver.app()).sendBroadcast(new Intent("action.load.chat"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("Bye")));
    }
}
