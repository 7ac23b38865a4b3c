/*
 * Answers an injected incoming call so the call screen is active, opens the dialer from it, and
 * checks that the suggestions list the caller in a spaced-out number format. Pressing call with no
 * digits fills the field with the last called number instead of placing a call. A second press
 * with a new number opens a dialog, and choosing Call there adds an outgoing call to the engine
 * and starts the call screen.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.ixvano.android.msg.calls.ui.CallsActivity;
import com.ixvano.android.msg.calls.ui.dialer.CallsDialerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialer opened from a call suggests the peers of the call log; its call button with no number
 * takes the last called one, and a typed new number is called once the kind of voice call is
 * chosen (the call screen opens for it).
 */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    @Test
    public void theDialerCallsATypedNumber() {
        AppDriver.openMainScreen("+351912345678");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        engine.injectIncomingCall(new URI.Builder("tel:+351910000002", "").build(), false);
        Activity screen = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        screen.findViewById(R.id.iv_answer_call_voice).performClick();
        AppDriver.idle(300);
        // Activities started by answering are dropped, so the next captured start is the dialer
        // opened by the following click.
        AppDriver.skipStartedActivities();
        screen.findViewById(R.id.iv_call_open_dialer).performClick();
        Activity dialer = Robolectric.buildActivity(CallsDialerActivity.class, AppDriver.nextStarted(CallsDialerActivity.class)).setup().get();
        AppDriver.idle(500);
        assertTrue(AppDriver.texts(dialer.findViewById(R.id.rv_contacts_search)).contains("+351 910 000 002"));

        EditText digits = dialer.findViewById(R.id.et_dialer_digits);
        View call = dialer.findViewById(R.id.iv_dialer_button_call);
        call.performClick();
        // The first press only fills the digits; the engine still holds just the answered call at
        // this point.
        assertTrue(AppDriver.waitFor(() -> digits.getText().toString().equals("+351910000002")));
        digits.setText("+351910000009");
        call.performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Call").performClick();
        AppDriver.nextStarted(CallsActivity.class);
        // Two calls in all: the answered incoming one at index 0 and the one placed from the
        // dialer at index 1.
        assertEquals(2, engine.getCalls().size());
        Call placed = engine.getCalls().get(1);
        // Only the trailing digits of the peer's username are compared, and the call must be
        // outgoing.
        assertTrue(placed.getPeer().getUsername().endsWith("910000009"));
        assertFalse(placed.getIncoming());
    }
}
