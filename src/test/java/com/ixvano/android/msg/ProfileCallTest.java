/*
 * Drives the app under Robolectric from a chat to the contact's profile. The contact comes from
 * AddressBook.install and the chat from a received message. The engine's CallAPI is taken before
 * the first tap so its call list can be read after each attempt. The profile's Call action is
 * tapped twice: the first dialog is cancelled and the list must stay empty; in the second dialog
 * its own Call entry is chosen and the list must then hold exactly one call, to the same tel URI.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.ixvano.android.msg.calls.ui.CallsActivity;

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
        // The peer is built from the address book's number so the profile reached from this chat
        // is that contact's, and the same URI is compared with the placed call's peer at the end.
        URI ana = new URI.Builder("tel:" + AddressBook.NUMBER, "").build();
        AppDriver.receiveMessage(ana.toString(), "Hi");
        Activity profile = AppDriver.openProfileFromChat(main);
        View screen = profile.getWindow().getDecorView();
        // The profile's Call action may appear only after the screen loads, so its text is polled
        // for before any click.
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(screen, "Call") != null));
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        AppDriver.clickableText(screen, "Call").performClick();
        AppDriver.idle(300);
        // Cancelling the dialog, rather than pressing one of its buttons, must leave the engine
        // with no call.
        ShadowDialog.getLatestDialog().cancel();
        AppDriver.idle(300);
        assertTrue(engine.getCalls().isEmpty());

        AppDriver.clickableText(screen, "Call").performClick();
        AppDriver.idle(300);
        // The dialog also has an entry labelled Call; searching only the dialog's decor view keeps
        // the click off the profile action with the same label.
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Call").performClick();
        // Robolectric does not run started activities, so the call screen is built from the intent
        // the app started.
        Activity call = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(call.getWindow().getDecorView()).startsWith(AddressBook.NAME + "\nCalling"));
        assertEquals(1, engine.getCalls().size());
        assertEquals(ana, engine.getCalls().get(0).getPeer());
    }
}
