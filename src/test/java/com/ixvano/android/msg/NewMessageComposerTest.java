/*
 * Checks the two ways the single chat composer gets a recipient, starting from the main screen's
 * floating button. A first pass sends with no recipient and expects nothing to start. It then
 * types a number, confirms it and sends. The chat intent's number, text and send flag are checked
 * before that chat is built and the message is awaited there. A second pass filters the composer's
 * contact list by name, blocks the shown contact and taps it. The contact must be unblocked and
 * become the recipient. AddressBook is installed before the main screen opens, so its contacts are
 * there from the start.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.chats.ui.composer.SingleChatComposerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.BlackListManagerImpl;

/**
 * The chat tab's "New message" opens the composer: a number typed as the recipient, or a contact
 * tapped in its list of the address book's contacts (which the name typed as the recipient
 * searches; a blocked one is unblocked), and the first message written open the chat with that
 * recipient, which sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageComposerTest {

    @Test
    public void theFirstMessageToATypedNumberOrAPickedContactOpensTheChatThatSendsIt() {
        AddressBook.install();
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ViewGroup fab = main.get().findViewById(R.id.fab_container);
        AppDriver.skipStartedActivities();
        fab.getChildAt(1).performClick();
        AppDriver.clickableText(fab, "New message").performClick();
        Intent started = AppDriver.nextStarted(SingleChatComposerActivity.class);
        ActivityController<SingleChatComposerActivity> composer = Robolectric.buildActivity(SingleChatComposerActivity.class, started).setup();
        AppDriver.idle(500);

        // No recipient yet: the message is not sent anywhere.
        ((EditText) composer.get().findViewById(R.id.input_message)).setText("Hi there");
        composer.get().findViewById(R.id.chat_input_form_send).performClick();
        AppDriver.idle(500);
        // No started activity shows that a send with no recipient went nowhere.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        EditText recipient = composer.get().findViewById(R.id.composer_chip_input);
        recipient.setText("+351910000003");
        // The Done action on the recipient field confirms the typed number as the recipient.
        recipient.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle(500);
        composer.get().findViewById(R.id.chat_input_form_send).performClick();

        Intent chat = AppDriver.nextStarted(SingleChatActivity.class);
        // The number extra is read as a serializable and compared by toString with a tel URI built
        // from the same number.
        assertEquals(new URI.Builder("tel:+351910000003", "").build().toString(),
                String.valueOf(chat.getSerializableExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER")));
        assertEquals("Hi there", String.valueOf(chat.getCharSequenceExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE")));
        // The send flag asks the chat to send the carried message itself once it opens.
        assertTrue(chat.getBooleanExtra("com.ixvano.android.msg.intent.extra.CHAT_SEND_MESSAGE", false));

        // The chat opens and sends it.
        ActivityController<SingleChatActivity> screen = Robolectric.buildActivity(SingleChatActivity.class, chat).setup();
        // The message text followed by Delivered in the list shows that the chat built from the
        // intent actually sent it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen.get().findViewById(R.id.chat_messages_list)).contains("Hi there\nDelivered")));

        // A new message to a contact tapped in the composer's list.
        fab.getChildAt(1).performClick();
        AppDriver.clickableText(fab, "New message").performClick();
        composer = Robolectric.buildActivity(SingleChatComposerActivity.class, AppDriver.nextStarted(SingleChatComposerActivity.class)).setup();
        RecyclerView contacts = composer.get().findViewById(R.id.rv_contacts_list);
        // Filtering starts only after the contacts have loaded, so the filter acts on a full list.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(contacts, AddressBook.NAME) != null));
        ((EditText) composer.get().findViewById(R.id.composer_chip_input)).setText("cos");
        AppDriver.idle(200);
        // Typing cos hides the second contact, while the first one stays available to tap.
        assertNull(AppDriver.text(contacts, AddressBook.NAME2));
        // She is blocked: the tap unblocks her and picks her.
        URI ana = new URI.Builder("tel:" + AddressBook.NUMBER, "").build();
        BlackListManagerImpl blocked = (BlackListManagerImpl) BlackListManager.getInstance();
        // The block is awaited before the tap, so the tap meets a contact that is blocked.
        blocked.block(null, ana);
        assertTrue(AppDriver.waitFor(() -> blocked.isBlocked(ana)));
        AppDriver.clickableText(contacts, AddressBook.NAME).performClick();
        assertTrue(AppDriver.waitFor(() -> !blocked.isBlocked(ana)));
        AppDriver.idle(500);
        ((EditText) composer.get().findViewById(R.id.input_message)).setText("Hello Ana");
        composer.get().findViewById(R.id.chat_input_form_send).performClick();
        chat = AppDriver.nextStarted(SingleChatActivity.class);
        // The picked contact's chat carries that contact's tel URI as its number.
        assertEquals(ana.toString(),
                String.valueOf(chat.getSerializableExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER")));
        assertEquals("Hello Ana", String.valueOf(chat.getCharSequenceExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE")));
    }
}
