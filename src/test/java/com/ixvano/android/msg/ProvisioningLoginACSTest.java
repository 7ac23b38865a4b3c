/*
 * Drives provisioning for a server with several service providers on a sw600dp configuration,
 * where the app starts the tablet login and code activities. The provisioning manager's state is
 * polled at each step: MSISDN requested, then primary ID requested once the engine has two
 * providers, OTP requested after the number is confirmed, and registered after the code. The
 * provider chosen and the number typed are read back from ProvisioningUserInput's static fields.
 * The SMS is found as an SMS_RETRIEVED broadcast whose consent intent holds its text, and the code
 * screen is built from the notification's content intent.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ServiceProvider;
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity;
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSTabletActivity;
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity;
import com.ixvano.android.msg.provisioning.ui.ProvisioningTabletActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActivityLoginBinding;
import unnamed.ProvisioningManagerImpl;
import unnamed.ProvisioningUserInput;

/**
 * A provisioning server that serves several service providers asks for the number with its
 * provider: the splash leads to the login screen (a tablet's), where the provider is picked and the number
 * typed; the server takes both and sends the code by SMS, which, typed on the code screen that a
 * notification opens, registers the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class ProvisioningLoginACSTest {

    @Test
    public void numberWithItsProviderThenTheCodeRegisterTheAccount() {
        // The providers are injected only once the engine has asked for the number; the next wait
        // shows that they moved it on to asking for the primary ID.
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_MSISDN_REQUESTED));
        // The providers are injected in this order, and the test expects the spinner to follow it:
        // position 0 is the PT entry and position 1 the ES one.
        COMLibApp.comLibInstance().apis().session().injectServiceProviders(Arrays.asList(
                new ServiceProvider("PT", "Portugal", "+351", "06", "Operator PT"),
                new ServiceProvider("ES", "Spain", "+34", "01", "Operator ES")));
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_PRIMARY_ID_REQUESTED));

        ActivityController<SplashScreenActivity> splash = AppDriver.launch();
        // With sw600dp the splash is expected to start the tablet variant of the login activity.
        Intent login = AppDriver.nextStarted(ProvisioningLoginACSTabletActivity.class);
        splash.pause();
        ProvisioningLoginACSActivity screen = Robolectric.buildActivity(ProvisioningLoginACSTabletActivity.class, login).setup().get();
        ActivityLoginBinding binding = screen.getBinding();
        AppDriver.idle(500);
        // A count of 2 shows that both injected providers reached the spinner.
        assertEquals(2, binding.providerSpinner.getCount());
        binding.providerSpinner.setSelection(1);
        // The selection reaches ProvisioningUserInput through the spinner's listener, which may
        // run after setSelection returns, so the static field is polled.
        assertTrue(AppDriver.waitFor(() -> ProvisioningUserInput.selectedServiceProvider != null
                && "ES".equals(ProvisioningUserInput.selectedServiceProvider.getCountryCode())));

        // Too short: refused on the screen, nothing is asked.
        binding.numberInput.setText("612");
        binding.continueButton.performClick();
        AppDriver.idle(300);
        // The three-digit number must leave the state at primary ID requested, which shows no
        // request was sent.
        assertEquals(ProvisioningManagerImpl.STATE_PRIMARY_ID_REQUESTED, AppDriver.provisioning().getProvisioningState());

        binding.numberInput.setText("612345678");
        binding.continueButton.performClick();
        AppDriver.idle(300);
        // A valid number brings a confirmation dialog, and its yes button sends the number with
        // the selected provider.
        AppDriver.dialogButton(screen.getString(R.string.dialog_yes)).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState()
                == ProvisioningManagerImpl.STATE_OTP_REQUESTED));
        // The stored MSISDN is the number exactly as typed, without the provider's +34 prefix.
        assertEquals("612345678", ProvisioningUserInput.storedMsisdn);
        Intent[] smsIn = new Intent[1];
        // Every intent the app broadcast is searched for the SMS retriever action; the array holds
        // the match because the lambda cannot assign a local.
        assertTrue(AppDriver.waitFor(() -> (smsIn[0] = Shadows.shadowOf(AppDriver.app()).getBroadcastIntents().stream()
                .filter(b -> "com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(b.getAction())).findFirst().orElse(null)) != null));
        Intent sms = smsIn[0];
        // The message text sits in the consent intent nested in the broadcast, under
        // EXTRA_SMS_MESSAGE.
        String text = ((Intent) sms.getParcelableExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT"))
                .getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

        // A notification asks for the code; it opens the code screen, where the user types the
        // code of the SMS, which came before any screen waited for it.
        NotificationManager notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after the OTP state is reached, so the test waits until
        // at least one exists.
        assertTrue(AppDriver.waitFor(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty()));
        // The first notification's PendingIntent is unwrapped to the intent it would start, which
        // must name the tablet code activity.
        Intent code = Shadows.shadowOf(Shadows.shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ProvisioningTabletActivity.class.getName(), code.getComponent().getClassName());
        // The code screen is built from that intent, as a tap on the notification would start it.
        ProvisioningActivity codeScreen = Robolectric.buildActivity(ProvisioningTabletActivity.class, code).setup().get();
        AppDriver.idle(300);
        ((TextView) codeScreen.findViewById(R.id.et_number)).setText(text.replaceAll("\\D", ""));
        // The code typed above is the SMS text with every non-digit removed; for example "Code:
        // 12-34" gives 1234. Confirming it must take the state to registered.
        codeScreen.findViewById(R.id.btn_provisioning_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.provisioning().getProvisioningState() == ProvisioningManagerImpl.STATE_REGISTERED));
    }
}
