/*
 * Runs provisioning from launch with service terms injected into the session before the number is
 * entered, so the provisioning state reaches terms requested once the code matches. The splash is
 * paused while each later activity is built and resumed once that activity is finished or torn
 * down, and the next intent it starts is picked up with nextStarted. The terms screen is checked
 * twice: rejecting shows a dialog, keeps the accept button disabled until that dialog is dismissed
 * and leaves the state unchanged; accepting finishes the screen and the state moves to registered.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity;
import com.ixvano.android.msg.provisioning.ui.terms.TermsAndConditionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ProvisioningManagerImpl;
import unnamed.TermsAndConditionsFragment;

/**
 * The provisioning server asks for terms once the code matches: the splash leads to the terms
 * screen; rejecting them before the account exists only warns, accepting them leads on, through
 * the welcome wizard of a new account, to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsTest {

    @Test
    public void termsAfterTheCodeAreRejectedWithAWarningThenAcceptedLeadingToTheMainScreen() {
        ActivityController<SplashScreenActivity> splash = AppDriver.launch();
        Intent phone = AppDriver.nextStarted(ProvisioningActivity.class);
        splash.pause();
        // The terms are injected before the number screen is built, so the server's answer after
        // the code carries them.
        COMLibApp.comLibInstance().apis().session().injectTerms("Service terms", "Use the service fairly.");
        ActivityController<ProvisioningActivity> number = Robolectric.buildActivity(ProvisioningActivity.class, phone).setup();
        AppDriver.idle(500);
        AppDriver.enterNumber(number.get(), "+351912345678");
        // Confirms the entered number in the dialog before the code step.
        AppDriver.dialogButton(number.get().getString(R.string.dialog_yes)).performClick();
        AppDriver.consentToCodeSms(number.get());
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_TERMS_REQUESTED));
        // The number screen finishes by itself once terms are requested; it is then torn down so
        // the resumed splash leads on.
        assertTrue(AppDriver.waitFor(number.get()::isFinishing));
        number.pause().stop().destroy();
        // Resuming the splash starts the terms screen, whose intent is taken next.
        splash.resume();

        Intent termsIntent = AppDriver.nextStarted(TermsAndConditionsActivity.class);
        splash.pause();
        ActivityController<TermsAndConditionsActivity> terms =
                Robolectric.buildActivity(TermsAndConditionsActivity.class, termsIntent).setup();
        TermsAndConditionsFragment fragment = (TermsAndConditionsFragment) terms.get().getHostedFragment();
        // The terms text arrives in the fragment's adapter after setup, so it is polled for.
        assertTrue(AppDriver.waitFor(() -> fragment.getTermsAdapter().getItems().stream()
                .anyMatch(entry -> entry.getData().toString().contains("Use the service fairly."))));
        Button reject = terms.get().findViewById(R.id.terms_button_negative);
        Button accept = terms.get().findViewById(R.id.terms_button_positive);

        // Rejected before the account exists: a warning only, then the choice is open again.
        reject.performClick();
        AppDriver.idle(300);
        String shown = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(terms.get().getString(R.string.terms_and_conditions_reject_without_continue_dialog_title)));
        // While the reject warning shows, accept is disabled.
        assertFalse(accept.isEnabled());
        AppDriver.dialogButton(terms.get().getString(R.string.terms_and_conditions_reject_without_continue_dialog_dismiss_button)).performClick();
        AppDriver.idle(300);
        assertTrue(accept.isEnabled());
        // Rejecting before the account exists leaves the state at terms requested.
        assertEquals(ProvisioningManagerImpl.STATE_TERMS_REQUESTED, AppDriver.provisioning().getProvisioningState());

        accept.performClick();
        // Accepting finishes the terms screen at once, while registration completes later.
        assertTrue(terms.get().isFinishing());
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_REGISTERED));
        terms.pause().stop().destroy();
        splash.resume();
        // A new account then passes through the welcome wizard to the main screen.
        AppDriver.finishWelcomeWizard(AppDriver.openWelcomeWizard());
    }
}
