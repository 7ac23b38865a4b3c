/*
 * The test creates three calls through the engine: an incoming call ended unanswered, an incoming
 * call answered and then ended locally, and a placed video call. It then checks that the Calls tab
 * badge counts only the missed call, and reads the missed-call notification's title and text.
 * Sending that notification's content intent must bring the main screen back on the Calls tab. The
 * log must list three rows, newest first, each labelled by direction and media. Tapping the missed
 * caller's row calls them back by voice, and tapping it a second time during that call only shows
 * a toast.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.calls.ui.CallsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.NotificationIds;

/**
 * Calls whose callers gave up are missed: the Calls tab's badge counts them and a notification
 * tells of each, whose tap opens the Calls tab; it lists the calls of the history, newest first,
 * each read as placed, received or missed, voice or video; a tapped row calls its peer back by
 * voice (a second tap during that call places no second call).
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    @Test
    public void missedCallsAreToldAndTheCallLogListsThemAndCallsBack() throws Exception {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        Call missed = engine.injectIncomingCall(new URI.Builder("tel:+351910000002", "").build(), false);
        engine.injectCallEnded(missed.getId());
        // Idling between calls spaces them apart in time, so the newest-first order checked below
        // is certain.
        AppDriver.idle(1100);
        Call answered = engine.injectIncomingCall(new URI.Builder("tel:+351910000003", "").build(), false);
        engine.answerCall(answered.getId(), CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_DEFAULT);
        engine.terminateCall(answered.getId());
        AppDriver.idle(1100);
        Call placed = engine.startCall(new URI.Builder("tel:+351910000004", "").build(), CallDefinitions.CallType.CALLTYPE_VIDEO, Call.Tech.TECH_VOIP);
        engine.terminateCall(placed.getId());
        AppDriver.skipStartedActivities();
        TabLayout.Tab calls = ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(1);
        // Of the three calls only one was missed, so the badge must read 1.
        assertTrue(AppDriver.waitFor(() -> calls.getBadge() != null && calls.getBadge().getNumber() == 1));
        NotificationManager manager = (NotificationManager) main.get().getSystemService(Activity.NOTIFICATION_SERVICE);
        // The notification id is derived from the caller's URI, and the lookup below pairs it with
        // the tag "2".
        int id = NotificationIds.fromUri(new URI.Builder("tel:+351910000002", "").build());
        Notification[] told = new Notification[1];
        // The title and text are joined with ": " so that one comparison checks both, for example
        // "+351 910 000 002" and "Missed call".
        assertTrue(AppDriver.waitFor(() -> (told[0] = shadowOf(manager).getNotification("2", id)) != null
                && "+351 910 000 002: Missed call".equals(told[0].extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + told[0].extras.getCharSequence(Notification.EXTRA_TEXT))));
        // Sending the PendingIntent records the started intent, which is then handed to the
        // existing main screen as a new intent.
        told[0].contentIntent.send();
        main.newIntent(AppDriver.nextStarted(TabNavActivity.class));
        assertTrue(main.get().isTabSelected(TabNavActivity.TAB_CALLS));
        RecyclerView log = main.get().findViewById(R.id.rv_calls_log);
        assertTrue(AppDriver.waitFor(() -> log.getChildCount() == 3));
        String rows = AppDriver.texts(log);
        // The placed video call is the newest, so it comes first, and each row is the number
        // followed by a label and a middle dot.
        assertTrue(rows, rows.startsWith("+351 910 000 004\nOutgoing video call · ")
                && rows.contains("\n+351 910 000 003\nIncoming voice call · ") && rows.contains("\n+351 910 000 002\nMissed voice call · "));
        // The answered call comes after the missed one, so its row must come before it.
        assertTrue(rows, rows.indexOf("910 000 003") < rows.indexOf("910 000 002"));

        AppDriver.clickableText(log, "+351 910 000 002").performClick();
        Activity screen = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(screen.getWindow().getDecorView()).startsWith("+351 910 000 002\nCalling…"));
        Call call = engine.getCalls().get(0);
        assertFalse(call.getIncoming());
        // The callback has no video, so it is a voice call.
        assertEquals(Call.MediaStatus.MEDIASTATUS_NONE, call.getVideoStatus());
        AppDriver.clickableText(log, "+351 910 000 002").performClick();
        // The second tap must only show this toast, leaving the engine with its single call.
        assertEquals(main.get().getString(R.string.call_on_call_with_contact), ShadowToast.getTextOfLatestToast());
        assertEquals(1, engine.getCalls().size());
    }
}
