package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.ixvano.android.msg.calls.ui.CallsActivity;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.chats.ui.chatdetails.SingleChatDetailsActivity;
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contact profile's call action asks how to call the contact (cancelled: no call) and places
 * the call chosen: the call screen opens with the contact's number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileCallTest {

    @Test
    public void theProfilesCallActionPlacesACall() {
        AddressBook.install();
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        URI ana = new URI.Builder("tel:" + AddressBook.NUMBER, "").build();
        AppDriver.receiveMessage(ana.toString(), "Hi");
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
        View screen = profile.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(screen, "Call") != null));
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        AppDriver.clickableText(screen, "Call").performClick();
        AppDriver.idle(300);
        ShadowDialog.getLatestDialog().cancel();
        AppDriver.idle(300);
        assertTrue(engine.getCalls().isEmpty());

        AppDriver.clickableText(screen, "Call").performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Call").performClick();
        Activity call = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(call.getWindow().getDecorView()).startsWith("+351 910 000 004\nCalling"));
        assertEquals(1, engine.getCalls().size());
        assertEquals(ana, engine.getCalls().get(0).getPeer());
    }
}
