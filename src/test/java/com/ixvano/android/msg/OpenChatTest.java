/*
 * Checks two routes into a single chat. A received message makes one row in the chat list, and
 * tapping it must start the chat with that peer's number. The main screen is then destroyed and
 * rebuilt from the app's chat intent for a second peer, and that chat must be started without any
 * tap.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.IntentCreator;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

/**
 * A tapped conversation opens its chat; a chat intent that reaches the main screen before its
 * chat list exists is carried out once the list is there.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTest {

    private static final String PEER = "tel:+351910000001";
    private static final String OTHER = "tel:+351910000002";
    /**
     * This is the extra the chat intent carries the peer under. Its value is compared by toString
     * with the tel strings above.
     */
    private static final String NUMBER = "com.ixvano.android.msg.intent.extra.PHONE_NUMBER";

    @Test
    public void tappedConversationAndPendingChatActionOpenTheirChats() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        AppDriver.receiveMessage(PEER, "Hi");
        RecyclerView list = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1));
        AppDriver.skipStartedActivities();

        list.getChildAt(0).performClick();
        Intent chat = AppDriver.nextStarted(SingleChatActivity.class);
        assertEquals(PEER, chat.getExtras().get(NUMBER).toString());
        // The first main screen is torn down so the rebuilt one starts without an existing chat
        // list.
        main.pause().stop().destroy();

        URI other = new URI.Builder(OTHER, "").build();
        Intent open = IntentCreator.INSTANCE.createTabNavChatIntent(AppDriver.app(), other, 0, null, false, null, -1, false, null, null);
        Robolectric.buildActivity(TabNavActivity.class, open).setup();
        // No tap is made here, so this started chat can only come from the intent the main screen
        // was built with.
        Intent pending = AppDriver.nextStarted(SingleChatActivity.class);
        assertEquals(OTHER, pending.getExtras().get(NUMBER).toString());
    }
}
