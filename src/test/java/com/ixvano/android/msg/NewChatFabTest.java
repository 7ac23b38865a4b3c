/*
 * Opens the main screen, checks that the chat tab's floating button container is shown, and then
 * opens its menu twice. Picking New message must start the single chat composer, and picking New
 * group chat must start the group chat composer.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity;
import com.ixvano.android.msg.chats.ui.composer.SingleChatComposerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The chat tab's FAB opens the new message and the new group chat composers. */
@RunWith(RobolectricTestRunner.class)
public class NewChatFabTest {

    @Test
    public void fabOpensNewChatAndNewGroupChatComposers() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ViewGroup fab = main.get().findViewById(R.id.fab_container);
        assertTrue(fab.isShown());
        AppDriver.skipStartedActivities();

        // Child 1 of the container opens the menu and is clicked again before each pick. The
        // entries are then found by their text in the same container.
        fab.getChildAt(1).performClick();
        AppDriver.clickableText(fab, "New message").performClick();
        AppDriver.nextStarted(SingleChatComposerActivity.class);

        fab.getChildAt(1).performClick();
        AppDriver.clickableText(fab, "New group chat").performClick();
        AppDriver.nextStarted(GroupChatComposerActivity.class);
    }
}
