package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.privacy.AppPrivacyManager;
import com.ixvano.android.msg.privacy.ui.AppPasscodeAuthenticationActivity;
import com.ixvano.android.msg.privacy.ui.AppPasscodeConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.PrivacyListenerRegistry;

/**
 * The app passcode, set from its settings row (typed twice; a confirmation that differs is asked
 * again) and changed from its row: once the app has left the screen it is locked, and coming back
 * shows the passcode screen, which lets the app open with the new passcode and not the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPasscodeTest {

    @Test
    public void passcodeSetAndChangedInTheSettingsLocksTheAppUntilTyped() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View privacy = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Privacy");

        ActivityController<AppPasscodeConfigurationActivity> set = configure(privacy, "Passcode protection");
        type(set.get(), "1234");
        type(set.get(), "1235");
        assertEquals(set.get().getString(R.string.change_passcode_mismatch), message(set.get()));
        type(set.get(), "1234");
        type(set.get(), "1234");
        assertTrue(set.get().isFinishing());
        set.pause().stop().destroy();

        ActivityController<AppPasscodeConfigurationActivity> change = configure(privacy, "Change passcode");
        type(change.get(), "4321");
        type(change.get(), "4321");
        assertTrue(change.get().isFinishing());
        change.pause().stop().destroy();

        PrivacyListenerRegistry privacyState = (PrivacyListenerRegistry) AppPrivacyManager.getInstance();
        assertFalse(privacyState.locked);
        SettingsTabTest.lastGroup.pause().stop();
        main.pause().stop();
        assertTrue(privacyState.locked);

        main.restart().resume();
        Intent lock = AppDriver.nextStarted(AppPasscodeAuthenticationActivity.class);
        ActivityController<AppPasscodeAuthenticationActivity> unlock =
                Robolectric.buildActivity(AppPasscodeAuthenticationActivity.class, lock).setup();
        AppDriver.idle(300);
        type(unlock.get(), "1234");
        assertEquals(unlock.get().getString(R.string.app_passcode_authentication_wrong_pass), message(unlock.get()));
        assertTrue(privacyState.locked);
        type(unlock.get(), "4321");
        assertFalse(privacyState.locked);
        assertTrue(unlock.get().isFinishing());
    }

    /** Taps the row [title] and opens the passcode configuration screen it starts. */
    private static ActivityController<AppPasscodeConfigurationActivity> configure(View rows, String title) {
        AppDriver.skipStartedActivities();
        AppDriver.clickableText(rows, title).performClick();
        Intent intent = AppDriver.nextStarted(AppPasscodeConfigurationActivity.class);
        ActivityController<AppPasscodeConfigurationActivity> screen =
                Robolectric.buildActivity(AppPasscodeConfigurationActivity.class, intent).setup();
        AppDriver.idle(300);
        return screen;
    }

    /** Types [passcode] in the passcode field of [screen] and confirms it on the keyboard. */
    private static void type(android.app.Activity screen, String passcode) {
        TextView field = screen.findViewById(R.id.passcode_input);
        field.setText(passcode);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle(200);
    }

    private static String message(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.passcode_message)).getText().toString();
    }
}
