/*
 * The test drives one chatbot conversation through its suggested actions and then through the
 * Chatbots settings group. A fake calendar activity is registered first so the calendar action has
 * a target to start. The injected chatbot message carries two suggested actions, a calendar event
 * and a device-specifics request. Each one is answered by clicking its chip and then a dialog
 * button. Outgoing messages are read back from the engine's chat history with the same bot URI.
 * Then the Settings tab is used: two switches are turned off, the language list is opened, and a
 * confirmed reset turns both switches back on.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.settings.ui.SettingsListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChatbotUtils;

/**
 * What a chatbot asks for goes through a dialog: a calendar event is created in the calendar app,
 * the device's specifics are sent once the user shares them (not when dismissed); the chatbot
 * settings are listed in their settings group, where a change is kept (the chatbot code reads the
 * number shared or not as switched) and the reset puts "share my number" back on, as the open screen shows; the chatbot search
 * languages open from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotRequestsTest {

    /**
     * Used both as the sender of the injected message and as the chat whose history sent() reads.
     */
    private static final URI BOT = new URI.Builder("sip:pizza@bots.example.com", "").build();

    @Test
    public void theBotsRequestsAreAnsweredThroughDialogs() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        // The shadow package manager resolves this exact insert intent to a made-up calendar
        // activity, so the calendar action finds an app to start.
        Intent insert = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "com.example.calendar";
        calendar.activityInfo.name = "com.example.calendar.EditEvent";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(insert, calendar);
        COMLibApp.comLibInstance().apis().chatbot().injectChatbot(
                "{\"serviceId\":\"pizza@bots.example.com\",\"name\":\"Pizza Place\",\"subscribable\":false}");
        // The botmessage media type makes the JSON count as a rich message, so its two suggestions
        // show as chips.
        COMLibApp.comLibInstance().apis().conversation().injectIncomingChatbotMessage(BOT, "{\"text\":\"Book a table?\","
                + "\"suggestions\":[{\"action\":{\"displayText\":\"Add to calendar\",\"calendarAction\":{\"createCalendarEvent\":"
                + "{\"startTime\":\"2030-01-01T19:00:00Z\",\"endTime\":\"2030-01-01T21:00:00Z\",\"title\":\"Dinner\"}}}},"
                + "{\"action\":{\"displayText\":\"Share device\",\"deviceAction\":{\"requestDeviceSpecifics\":{}}}}]}",
                new MediaType("application/vnd.gsma.botmessage.v1.0+json"), true);
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        assertTrue(AppDriver.waitFor(() -> chats.getChildCount() == 1));
        AppDriver.skipStartedActivities();
        chats.getChildAt(0).performClick();
        ActivityController<ChatbotChatActivity> chat = Robolectric.buildActivity(ChatbotChatActivity.class,
                AppDriver.nextStarted(ChatbotChatActivity.class)).setup();
        RecyclerView messages = chat.get().findViewById(R.id.chat_messages_list);
        // Waits until the chip text is laid out, because clickableText looks it up in the list's
        // views.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(messages).contains("Add to calendar")));

        AppDriver.clickableText(messages, "Add to calendar").performClick();
        AppDriver.idle(300);
        // Clears earlier starts after the chip opens its dialog, so the next started activity is
        // the calendar insert.
        AppDriver.skipStartedActivities();
        AppDriver.dialogButton("Create an event").performClick();
        Intent event = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        // The title extra carries the event title taken from createCalendarEvent in the message.
        assertEquals("Dinner", event.getStringExtra("title"));

        AppDriver.clickableText(messages, "Share device").performClick();
        AppDriver.idle(300);
        // Dismissing the device dialog must send nothing, so no outgoing history entry may mention
        // deviceSpecifics.
        AppDriver.dialogButton("Dismiss").performClick();
        AppDriver.idle(300);
        assertTrue(sent().stream().noneMatch(text -> text.contains("deviceSpecifics")));
        AppDriver.clickableText(messages, "Share device").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton("Share").performClick();
        // Only the Share button sends the device specifics; the wait polls sent(), which reloads
        // the history on each call.
        assertTrue(AppDriver.waitFor(() -> sent().stream().anyMatch(text -> text.contains("deviceSpecifics"))));

        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        // Gives the Settings tab time to bind its list before a group is opened.
        AppDriver.idle(300);
        View settings = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Chatbots");
        // The expected string is consecutive texts with an empty one between the switch row's
        // title and the next text.
        assertTrue(AppDriver.texts(settings).contains("Share my number with chatbots\n\nShare my number when searching chatbots"));
        // Both rows start switched on, so one click each turns them off.
        for (String row : new String[] {"Send read receipts", "Share my number with chatbots"}) {
            AppDriver.clickableText(settings, row).performClick();
            AppDriver.idle(300);
        }
        // The group is opened again to read the switches from freshly bound views.
        View again = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Chatbots");
        assertFalse(isOn(again, "Send read receipts"));
        assertFalse(isOn(again, "Share my number with chatbots"));
        // The chatbot code reads the number-sharing choice the switch stored.
        assertFalse(ChatbotUtils.isIdentityShared());
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(again, "Chatbot search languages").performClick();
        Activity languages = Robolectric.buildActivity(SettingsListActivity.class, AppDriver.nextStarted(SettingsListActivity.class)).setup().get();
        // The languages screen starts with its title followed by the Add language action.
        assertTrue(AppDriver.texts(languages.getWindow().getDecorView()).startsWith("Chatbot search languages\nAdd language"));
        // Looks the location row up without clicking it, so its state is left unchanged.
        AppDriver.clickableText(again, "Share my location with chatbots");
        AppDriver.clickableText(again, "Reset settings").performClick();
        AppDriver.idle(300);
        // The reset takes effect only after its confirmation dialog's OK.
        AppDriver.dialogButton("OK").performClick();
        AppDriver.idle(300);
        // The already-open group view reflects the reset without being reopened.
        assertTrue(isOn(again, "Share my number with chatbots"));
        assertTrue(isOn(again, "Send read receipts"));
        assertTrue(ChatbotUtils.isIdentityShared());
    }

    private static boolean isOn(View group, String row) {
        // The row found by its text holds the switch whose checked state is returned.
        return ((CompoundButton) AppDriver.clickableText(group, row).findViewById(R.id.k4_setting_switch)).isChecked();
    }

    /** The texts sent to the chatbot, as the engine keeps them. */
    private static List<String> sent() {
        List<String> texts = new ArrayList<>();
        // Entries arrive through a callback; only outgoing ChatMessage items are kept, and the
        // content of each is collected.
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> entries.forEach(entry -> {
            Object data = ((HistoryEntryData) entry).getData();
            if (data instanceof ChatMessage && !((ChatMessage) data).getIncoming()) {
                texts.add(((ChatMessage) data).getContent());
            }
        }), BOT, null, true);
        // The list is returned as soon as loadChat returns, so it holds only the entries the
        // callback added by then.
        return texts;
    }
}
