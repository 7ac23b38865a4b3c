/*
 * Checks the contact profile reached from a chat's details. It installs the test address book,
 * enables the presence profile setting, injects capabilities and a message from the contact, and
 * opens the profile through AppDriver. A mood injected while the profile is shown must appear with
 * the name and number. The chat action must start the one-to-one chat. Favourite, block and
 * ringtone are driven from the toolbar menu, and each result is read back from the address book,
 * the block list or the stored ringtone.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.UserAgentDefines;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.contacts.ContactManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.BlackListManagerImpl;
import unnamed.ConfigManager;
import unnamed.ContactCacheManager;
import unnamed.RingtoneUtils;

/**
 * The chat's details open the contact's profile ("go to contact card"): its name, number and
 * mood; its chat action opens the chat, favourite is kept in the address book, block and unblock
 * change the block list and the menu, and a ringtone picked (a cancelled pick keeps none) is the
 * contact's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ContactProfileTest {

    @Test
    public void theChatDetailsOpenTheContactsProfileWhoseActionsWork() {
        AddressBook.install();
        // Set before the main screen opens, as the mood shown below depends on presence.
        ConfigManager.INSTANCE.setValue("/application/services/presenceprfl", 1);
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        URI ana = new URI.Builder("tel:" + AddressBook.NUMBER, "").build();
        // The contact's capabilities are injected before the message arrives.
        COMLibApp.comLibInstance().apis().capability().injectCapabilities(new Capabilities(ana,
                UserAgentDefines.UAStatusCode.UA_SC_OK, Map.of(new Feature("CPMSESSION"), true), null));
        // The incoming message creates the chat that openProfileFromChat opens the profile from.
        AppDriver.receiveMessage(ana.toString(), "Hi");
        Activity profile = AppDriver.openProfileFromChat(main);
        View screen = profile.getWindow().getDecorView();
        // The contact publishes a mood while the profile is shown.
        PresenceData presence = new PresenceData(ana);
        presence.setMood("At the beach");
        COMLibApp.comLibInstance().apis().presence().injectPresenceData(presence);
        // The screen's text is the failure message, so a missing part can be seen.
        assertTrue(AppDriver.texts(screen), AppDriver.waitFor(() -> AppDriver.texts(screen).contains(AddressBook.NAME + "\n")
                && AppDriver.texts(screen).contains(AddressBook.NUMBER) && AppDriver.texts(screen).contains("At the beach")));

        // Chat opens the contact's chat.
        AppDriver.clickableText(screen, profile.getString(R.string.contact_action_chat)).performClick();
        Intent chatAgain = AppDriver.nextStarted(SingleChatActivity.class);
        // The chat intent carries the contact's URI string in the phone-number extra.
        assertEquals(ana.toString(), String.valueOf(chatAgain.getSerializableExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER")));

        Menu menu = ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu();
        // After toggling, the favourite item's title is the favourite label and "yes", joined by a
        // space.
        String yes = profile.getString(R.string.cd_favorite) + " " + profile.getString(R.string.dialog_yes);
        menu.performIdentifierAction(R.id.action_favorite, 0);
        assertTrue(AppDriver.waitFor(() -> yes.contentEquals(menu.findItem(R.id.action_favorite).getTitle())));
        // Kept in the address book: read again, the contact is a favourite.
        int version = ContactCacheManager.getInstance().getVersion();
        ContactManager.getInstance().reload();
        assertTrue(AppDriver.waitFor(() -> ContactCacheManager.getInstance().getVersion() > version
                && ContactManager.getInstance().getContact(4).getStarred()));

        // The implementation type is needed for isBlocked.
        BlackListManagerImpl blackList = (BlackListManagerImpl) BlackListManager.getInstance();
        // The same menu item blocks and then unblocks; its title switches to the unblock label
        // while the contact is blocked.
        menu.performIdentifierAction(R.id.action_block_contact, 0);
        assertTrue(AppDriver.waitFor(() -> blackList.isBlocked(ana)
                && profile.getString(R.string.blacklist_unblock).contentEquals(menu.findItem(R.id.action_block_contact).getTitle())));
        menu.performIdentifierAction(R.id.action_block_contact, 0);
        assertTrue(AppDriver.waitFor(() -> !blackList.isBlocked(ana)));

        ShadowActivity shadow = shadowOf(profile);
        menu.performIdentifierAction(R.id.action_ringtone, 0);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // A cancelled pick with no data must store no ringtone.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(RingtoneUtils.getCallRingtone(ana));
        // A fresh pick is needed, since each press starts a new picker for a result.
        menu.performIdentifierAction(R.id.action_ringtone, 0);
        picker = shadow.getNextStartedActivityForResult();
        // Any media content URI will do; the stored ringtone must equal the picked one.
        Uri tone = Uri.parse("content://media/internal/audio/media/9");
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone, RingtoneUtils.getCallRingtone(ana));
    }
}
