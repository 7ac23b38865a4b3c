package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.SingleChatDetailsActivity;
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileActivity;
import com.ixvano.android.msg.contacts.profile.ui.ProfileImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on the contact profile's picture shows it full size, titled with the contact's name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileImagePreviewTest {

    @Test
    public void theProfilesPictureOpensFullSize() {
        AddressBook.install();
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        AppDriver.receiveMessage(new URI.Builder("tel:" + AddressBook.NUMBER, "").build().toString(), "Hi");
        RecyclerView chats = main.findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        Activity chat = Robolectric.buildActivity(SingleChatActivity.class, AppDriver.nextStarted(SingleChatActivity.class)).setup().get();
        AppDriver.idle(500);
        ((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_chat_details, 0);
        Activity details = Robolectric.buildActivity(SingleChatDetailsActivity.class,
                AppDriver.nextStarted(SingleChatDetailsActivity.class)).setup().get();
        View detailsScreen = details.getWindow().getDecorView();
        String card = details.getString(R.string.k4_go_to_contact_card);
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(detailsScreen, card) != null));
        AppDriver.clickableText(detailsScreen, card).performClick();
        Activity profile = Robolectric.buildActivity(ContactProfileActivity.class,
                AppDriver.nextStarted(ContactProfileActivity.class)).setup().get();
        AppDriver.idle(500);
        profile.findViewById(R.id.iv_avatar_photo).performClick();
        Activity preview = Robolectric.buildActivity(ProfileImagePreviewActivity.class,
                AppDriver.nextStarted(ProfileImagePreviewActivity.class)).setup().get();
        AppDriver.idle(500);
        assertEquals(AddressBook.NAME, String.valueOf(((Toolbar) preview.findViewById(R.id.toolbar)).getTitle()));
        assertNotNull(((Toolbar) preview.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save));
    }
}
