package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ServiceProvider;
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActivityLoginBinding;
import unnamed.ProvisioningManagerImpl;
import unnamed.ProvisioningUserInput;

/**
 * A provisioning server that serves several service providers asks for the number with its
 * provider: the splash leads to the login screen, where the provider is picked and the number
 * typed; the server takes both and sends the code by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningLoginACSTest {

    @Test
    public void numberWithItsProviderIsTakenAndTheCodeIsSent() {
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_MSISDN_REQUESTED));
        COMLibApp.comLibInstance().apis().session().injectServiceProviders(Arrays.asList(
                new ServiceProvider("PT", "Portugal", "+351", "06", "Operator PT"),
                new ServiceProvider("ES", "Spain", "+34", "01", "Operator ES")));
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_PRIMARY_ID_REQUESTED));

        ActivityController<SplashScreenActivity> splash = AppDriver.launch();
        Intent login = AppDriver.nextStarted(ProvisioningLoginACSActivity.class);
        splash.pause();
        ProvisioningLoginACSActivity screen = Robolectric.buildActivity(ProvisioningLoginACSActivity.class, login).setup().get();
        ActivityLoginBinding binding = screen.getBinding();
        AppDriver.idle(500);
        assertEquals(2, binding.providerSpinner.getCount());
        binding.providerSpinner.setSelection(1);
        assertTrue(AppDriver.waitFor(() -> ProvisioningUserInput.selectedServiceProvider != null
                && "ES".equals(ProvisioningUserInput.selectedServiceProvider.getCountryCode())));

        // Too short: refused on the screen, nothing is asked.
        binding.numberInput.setText("612");
        binding.continueButton.performClick();
        AppDriver.idle(300);
        assertEquals(ProvisioningManagerImpl.STATE_PRIMARY_ID_REQUESTED, AppDriver.provisioning().getProvisioningState());

        binding.numberInput.setText("612345678");
        binding.continueButton.performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton(screen.getString(R.string.dialog_yes)).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_OTP_REQUESTED));
        assertEquals("612345678", ProvisioningUserInput.storedMsisdn);
        assertTrue(AppDriver.waitFor(() -> Shadows.shadowOf(AppDriver.app()).getBroadcastIntents().stream()
                .anyMatch(sms -> "com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(sms.getAction()))));
    }
}
