package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.ixvano.android.msg.calls.enriched.ui.EnrichedCallActivity;
import com.ixvano.android.msg.calls.ui.CallsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contact profile offers an enriched call to a peer that can take one: the call composer
 * opens (left with back, no call), and its Call places the call with the subject written and
 * marked urgent, which the engine sends to the peer. An urgent call that comes in says so in its
 * notification; a call from the peer we sent it to, or the next call from that caller, does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EnrichedCallTest {

    @Test
    public void anEnrichedCallIsComposedAndAnUrgentOneComesIn() {
        AddressBook.install();
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        URI ana = new URI.Builder("tel:" + AddressBook.NUMBER, "").build();
        COMLibApp.comLibInstance().apis().capability().injectCapabilities(new Capabilities(ana, UserAgentDefines.UAStatusCode.UA_SC_OK,
                Map.of(new Feature("CPMSESSION"), true, new Feature("ENRICHEDCALLINGCALLCOMPOSER"), true), null));
        AppDriver.receiveMessage(ana.toString(), "Hi");
        View profile = AppDriver.openProfileFromChat(main).getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(profile, "Call") != null));
        CallAPI engine = COMLibApp.comLibInstance().apis().call();

        ActivityController<EnrichedCallActivity> composer = openComposer(profile, "Call");
        composer.get().onBackPressed();
        AppDriver.idle(300);
        assertTrue(engine.getCalls().isEmpty());

        // The profile's call action now reads the number's label: the number last called is kept.
        Activity composed = openComposer(profile, "Mobile").get();
        View screen = composed.getWindow().getDecorView();
        ((EditText) composed.findViewById(R.id.et_call_composer)).setText("Lunch at one?");
        ((CheckBox) composed.findViewById(R.id.tv_urgent)).setChecked(true);
        AppDriver.clickableText(screen, "Call").performClick();
        Activity call = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(call.getWindow().getDecorView()).startsWith(AddressBook.NAME + "\nCalling"));
        assertEquals(ana, engine.getCalls().get(0).getPeer());
        List<EnrichedCallingCallComposer> sent = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(e -> {
            if (((HistoryEntryData) e).getData() instanceof EnrichedCallingCallComposer) {
                sent.add((EnrichedCallingCallComposer) ((HistoryEntryData) e).getData());
            }
        }), ana, null, true);
        assertEquals("Lunch at one?", sent.get(0).getSubject());
        assertTrue(sent.get(0).isImportant());
        engine.terminateCall(engine.getCalls().get(0).getId());
        // Ana's own call is not urgent: the urgent composer was ours.
        Call fromAna = engine.injectIncomingCall(ana, false);
        assertFalse(notifications("Incoming voice call").contains("Urgent call"));
        engine.terminateCall(fromAna.getId());

        URI bob = new URI.Builder("tel:+351910000002", "").build();
        COMLibApp.comLibInstance().apis().enrichedCalling().injectCallComposer(bob, "Call me back", true);
        Call urgent = engine.injectIncomingCall(bob, false);
        notifications("Urgent call");
        engine.injectCallEnded(urgent.getId());
        // Bob's next call, with no composer, is not urgent.
        engine.injectIncomingCall(bob, false);
        assertFalse(notifications("Incoming voice call").contains("Urgent call"));
    }

    /** The texts of the notifications shown, once one of them says [text]. */
    private static String notifications(String text) {
        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Supplier<String> texts = () -> shadowOf(manager).getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))).collect(Collectors.joining("\n"));
        boolean shown = AppDriver.waitFor(() -> texts.get().contains(text));
        assertTrue(texts.get(), shown);
        return texts.get();
    }

    /** Taps the profile's call action [label] and the Enriched call it offers; the call composer opens. */
    private static ActivityController<EnrichedCallActivity> openComposer(View profile, String label) {
        AppDriver.clickableText(profile, label).performClick();
        AppDriver.idle(300);
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Enriched call").performClick();
        ActivityController<EnrichedCallActivity> composer = Robolectric.buildActivity(EnrichedCallActivity.class,
                AppDriver.nextStarted(EnrichedCallActivity.class)).setup();
        AppDriver.idle(300);
        return composer;
    }
}
