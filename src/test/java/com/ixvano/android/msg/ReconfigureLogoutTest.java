package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dortatra.wcl.COMLibApp;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity;
import com.ixvano.android.msg.provisioning.ui.ProvisioningTabletActivity;
import com.ixvano.android.msg.reconfigure.ReconfigureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ControlManagerImpl;

/**
 * Log out, tapped in the settings and confirmed (not when cancelled), opens the reconfigure screen; a logout that fails offers a retry, after which the screen offers to log in again.
 * The account is logged out: its number is forgotten, and the log in button leads on to the phone number
 * screen, which asks for one afresh; logged in again with another number, the app goes on to its main screen,
 * whose settings show the new number; logged out again, the screen offers to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconfigureLogoutTest {

    @Test
    public void failedLogoutOffersRetryAndLogInAsksForTheNumberAfresh() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");
        ControlManagerImpl control = ControlManagerImpl.getInstance();
        COMLibApp.comLibCoreInstance().injectResetFailure();

        // Cancelled first: nothing happens; confirmed, the logout starts.
        AppDriver.clickableText(general, "Log out").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(main.get().getString(R.string.dialog_cancel)).performClick();
        AppDriver.idle(300);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        AppDriver.clickableText(general, "Log out").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(main.get().getString(R.string.settings_device_logout)).performClick();
        Intent intent = AppDriver.nextStarted(ReconfigureActivity.class);
        ActivityController<ReconfigureActivity> reconfigure = Robolectric.buildActivity(ReconfigureActivity.class, intent).setup();
        ReconfigureActivity screen = reconfigure.get();

        assertTrue(AppDriver.waitFor(() -> control.getReconfigureState() == 7));
        AppDriver.idle(300);
        String shown = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(screen.getString(R.string.settings_device_logout_failed)));

        AppDriver.dialogButton(screen.getString(R.string.dialog_retry)).performClick();
        assertTrue(AppDriver.waitFor(() -> control.getReconfigureState() == 6));
        AppDriver.idle(300);
        assertEquals(View.GONE, screen.getProgressContainer().getVisibility());
        assertEquals(View.VISIBLE, screen.getActionButton().getVisibility());
        assertEquals(screen.getString(R.string.logout_screen_login_button), screen.getActionButton().getText().toString());
        assertFalse(control.isRegistered());

        // Log in leads on to the phone number screen, which asks for a number afresh (the old one is
        // not offered nor said to have failed); once registered, the screen leads on to the main screen.
        screen.getActionButton().performClick();
        Class<? extends ProvisioningActivity> phoneScreen = AppDriver.tablet() ? ProvisioningTabletActivity.class : ProvisioningActivity.class;
        Intent phone = AppDriver.nextStarted(phoneScreen);
        reconfigure.pause();
        ActivityController<? extends ProvisioningActivity> number = Robolectric.buildActivity(phoneScreen, phone).setup();
        AppDriver.idle(500);
        String failed = screen.getString(R.string.dialog_provisioning_unable_register_text, "+351912345678");
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(failed)));
        TextView input = number.get().findViewById(R.id.et_number);
        assertEquals(screen.getString(R.string.login_phone_hint) + "|", input.getHint() + "|" + input.getText());
        AppDriver.enterNumber(number.get(), "+351912345679");
        AppDriver.dialogButton(screen.getString(R.string.dialog_yes)).performClick();
        AppDriver.consentToCodeSms(number.get());
        assertTrue(AppDriver.waitFor(() -> number.get().isFinishing() && control.isRegistered()));
        number.pause().stop().destroy();
        reconfigure.resume();
        Intent home = AppDriver.nextStarted(TabNavActivity.class);
        assertTrue(screen.isFinishing());

        // The settings show the number of the account now logged in.
        ActivityController<TabNavActivity> again = Robolectric.buildActivity(TabNavActivity.class, home).setup();
        ((TabLayout) again.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        general = SettingsTabTest.openGroup(again.get().findViewById(R.id.rv_settings), "General");
        String myNumber = AppDriver.texts(AppDriver.clickableText(general, "My number"));
        assertTrue(myNumber, myNumber.contains("My number\n+351912345679"));

        // Logged out again, the logout done by the time the screen opens (so before its splash
        // transition ends): the screen offers to log in.
        AppDriver.clickableText(general, "Log out").performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(screen.getString(R.string.settings_device_logout)).performClick();
        Intent second = AppDriver.nextStarted(ReconfigureActivity.class);
        assertTrue(AppDriver.waitFor(() -> control.getReconfigureState() == 6));
        ReconfigureActivity loggedOut = Robolectric.buildActivity(ReconfigureActivity.class, second).setup().get();
        AppDriver.idle(300);
        assertEquals(View.GONE, loggedOut.getProgressContainer().getVisibility());
        assertEquals(View.VISIBLE, loggedOut.getActionButton().getVisibility());
    }
}
