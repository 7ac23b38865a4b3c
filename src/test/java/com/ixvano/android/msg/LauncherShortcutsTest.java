/*
 * Checks the launcher shortcuts the app publishes once its chat list has loaded. A message from
 * one peer creates a conversation, and the test polls the shortcut manager's dynamic shortcuts
 * until that conversation's shortcut appears. It then checks that the new-chat shortcut is there
 * too. Finally it launches ShortcutActivity with the conversation shortcut's own intent and checks
 * that the chat started carries the peer's number.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.ixvano.android.msg.chats.ui.SingleChatActivity;
import com.ixvano.android.msg.shortcuts.ui.ShortcutActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Once the chat list loads, the launcher holds the app's shortcuts (a new chat, a new group chat and
 * one per recent conversation); the conversation's shortcut opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherShortcutsTest {

    @Test
    public void theChatListPublishesShortcutsAndAConversationShortcutOpensItsChat() {
        ShortcutManager launcher = AppDriver.app().getSystemService(ShortcutManager.class);
        // The shadow's per-activity limit is set to 5 before anything is published, which leaves
        // room for the fixed shortcuts and the conversation's.
        shadowOf(launcher).setMaxShortcutCountPerActivity(5);
        AppDriver.openMainScreen("+351910000009");
        AppDriver.receiveMessage("tel:+351910000001", "Hello");

        // Shortcuts appear only after the chat list loads, so the test polls for them; NEW_CHAT is
        // checked once, after this wait.
        assertTrue(AppDriver.waitFor(() -> shortcut(launcher, "SHARE_SHORTCUT_") != null));
        assertTrue(shortcut(launcher, "NEW_CHAT") != null);
        // Activities started so far are skipped, so that nextStarted below finds the one that the
        // shortcut's intent leads to.
        AppDriver.skipStartedActivities();
        Robolectric.buildActivity(ShortcutActivity.class, shortcut(launcher, "SHARE_SHORTCUT_").getIntent()).setup();
        Intent chat = AppDriver.nextStarted(SingleChatActivity.class);
        // String.valueOf turns a missing extra into "null", so the assertion fails with a message
        // rather than a NullPointerException.
        assertEquals("tel:+351910000001", String.valueOf(chat.getSerializableExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER")));
    }

    /**
     * Returns the first dynamic shortcut whose id begins with [idPrefix], in the manager's order,
     * or null when none matches.
     */
    private static ShortcutInfo shortcut(ShortcutManager launcher, String idPrefix) {
        List<ShortcutInfo> shortcuts = launcher.getDynamicShortcuts();
        for (ShortcutInfo shortcut : shortcuts) {
            if (shortcut.getId().startsWith(idPrefix)) {
                return shortcut;
            }
        }
        return null;
    }
}
