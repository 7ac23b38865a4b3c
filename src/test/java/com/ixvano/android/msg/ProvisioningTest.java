/*
 * Follows a first start with no account. The splash starts the phone activity, which is built from
 * that intent while the splash is paused, and AppDriver helpers type the number and answer the
 * code SMS. The provisioning manager's state is checked after each step: MSISDN requested after
 * the refused number, OTP requested after the confirmed one, registered after the code. Once the
 * phone screen is destroyed and the splash resumed, the splash must start the welcome wizard and
 * finish.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity;
import com.ixvano.android.msg.wizards.welcomewizard.WelcomeWizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ProvisioningManagerImpl;

/** Provisioning from the app's start: phone number, the code by SMS, the welcome wizard of the new account. */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {

    @Test
    public void numberAndSmsCodeEndInTheWelcomeWizardAfterAMalformedNumberIsRefused() {
        ActivityController<SplashScreenActivity> splash = AppDriver.launch();
        Intent phone = AppDriver.nextStarted(ProvisioningActivity.class);
        splash.pause();
        ActivityController<ProvisioningActivity> controller =
                Robolectric.buildActivity(ProvisioningActivity.class, phone).setup();
        ProvisioningActivity screen = controller.get();
        AppDriver.idle(500);

        // Too short: refused on the screen with its message, nothing is asked or sent.
        AppDriver.enterNumber(screen, "12");
        // The warning is searched for in all of the window's text because it is shown on the
        // screen itself, not in a dialog.
        String shown = AppDriver.texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains(screen.getString(R.string.dialog_msisdn_warn)));
        // No dialog may be showing; a null latest dialog also passes.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ProvisioningManagerImpl.STATE_MSISDN_REQUESTED, AppDriver.provisioning().getProvisioningState());

        AppDriver.enterNumber(screen, "+351912345678");
        // A well-formed number brings a confirmation dialog, and its yes button sends the request.
        AppDriver.dialogButton(screen.getString(R.string.dialog_yes)).performClick();
        assertTrue(AppDriver.waitFor(() ->
                AppDriver.provisioning().getProvisioningState() == ProvisioningManagerImpl.STATE_OTP_REQUESTED));
        AppDriver.consentToCodeSms(screen);

        // The screen closes once registering starts; the registration follows.
        assertTrue(AppDriver.waitFor(() -> screen.isFinishing()
                && AppDriver.provisioning().getProvisioningState() == ProvisioningManagerImpl.STATE_REGISTERED));
        // The phone screen is torn down and the splash resumed, as when the user comes back to it;
        // with the account registered, the splash must then start the welcome wizard.
        controller.pause().stop().destroy();
        splash.resume();
        AppDriver.nextStarted(WelcomeWizardActivity.class);
        assertTrue(splash.get().isFinishing());
    }
}
