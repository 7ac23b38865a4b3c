/*
 * Drives the main screen's two announcements end to end. First, the SMS role bar shows, a tap
 * starts the system's role request, and the bar hides after the role is held and the screen
 * resumes. Then a remote-configuration banner is injected and the test waits for its frame to
 * show. The first child of the pager's first page opens the single chat with the banner action as
 * the phone number, and the second child hides the frame.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.ixvano.android.msg.chats.ui.SingleChatActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowRoleManager;

/**
 * The chat tab's announcements (the permissions it recommends granted): the bar asks to make the app the SMS app, a tap asks the system
 * for the role, and the bar goes once the role is held; the banner of the remote configuration
 * shows, a tap opens its chat (with the number it names) and closing it hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    /**
     * The banner's action, a tel: address, which must come through unchanged as the chat's phone
     * number extra.
     */
    private static final String ACTION = "tel:+351910000009";

    @Test
    public void smsPolicyBarAndRemoteBannerShowActAndGo() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        TabNavActivity screen = main.get();
        ShadowRoleManager roles = shadowOf(screen.getSystemService(RoleManager.class));
        // The SMS role is available but not yet held, so the bar asks for it.
        roles.addAvailableRole(RoleManager.ROLE_SMS);

        View bar = screen.findViewById(R.id.rolloutbar);
        assertTrue(AppDriver.waitFor(bar::isShown));
        assertNotNull(AppDriver.text(bar, screen.getString(R.string.announcement_sms_policy_required)));
        bar.performClick();
        // The bar's tap starts the role request for a result, read from the activity's shadow.
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, ask.intent.getAction());
        // Once the role is held, the pause and resume let the screen check again and drop the bar.
        roles.addHeldRole(RoleManager.ROLE_SMS);
        main.pause().resume();
        assertTrue(AppDriver.waitFor(() -> !bar.isShown()));

        // Remote configuration values for the banner: image, action, and empty start and end
        // times.
        ConfigFetchHandler.injectTemplate(Map.of("banner_url_image", "https://banners.example/spring.png",
                "banner_url_action", ACTION, "banner_datetime_start", "", "banner_datetime_end", ""));
        View frame = screen.findViewById(R.id.notification_frame);
        assertTrue(AppDriver.waitFor(frame::isShown));
        ViewGroup page = (ViewGroup) ((ViewPager) screen.findViewById(R.id.featured_pager)).getChildAt(0);
        // Clears the activities started so far, so the next started intent read below is the one
        // from the banner tap.
        AppDriver.skipStartedActivities();
        page.getChildAt(0).performClick();
        Intent chat = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(ACTION, chat.getExtras().get("com.ixvano.android.msg.intent.extra.PHONE_NUMBER").toString());
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        // The page's second child is the banner's close control.
        page.getChildAt(1).performClick();
        assertTrue(AppDriver.waitFor(() -> !frame.isShown()));
    }
}
