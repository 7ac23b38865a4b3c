package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.View;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.CallAPI;
import com.ixvano.android.msg.calls.ui.CallsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * On a device with two SIMs, a call over the phone network from the contact profile asks which SIM
 * to call from (cancelled: no call); called again (the
 * profile's action now reads as the number's kind), the call goes from the SIM picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SimChoiceCallTest {

    @Test
    public void theCallGoesFromTheSimPicked() {
        AddressBook.install();
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        TelecomManager telecom = (TelecomManager) main.getSystemService(Context.TELECOM_SERVICE);
        for (String sim : new String[] {"1", "2"}) {
            PhoneAccountHandle handle = new PhoneAccountHandle(new ComponentName("com.android.phone", "Telephony"), "sim" + sim);
            telecom.registerPhoneAccount(PhoneAccount.builder(handle, "SIM " + sim)
                    .setAddress(Uri.parse("tel:+35191200000" + sim)).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
            shadowOf(telecom).enablePhoneAccount(handle, true);
        }
        AppDriver.receiveMessage("tel:" + AddressBook.NUMBER, "Hi");
        Activity profile = AppDriver.openProfileFromChat(main);
        View screen = profile.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.text(screen, "Call") != null));
        CallAPI engine = COMLibApp.comLibInstance().apis().call();
        for (String action : new String[] {"Call", "Mobile"}) {
            AppDriver.clickableText(screen, action).performClick();
            AppDriver.idle(300);
            AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Call").performClick();
            AppDriver.idle(300);
            View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(AppDriver.texts(choice), AppDriver.texts(choice).contains("SIM 1\n+351912000001\nSIM 2\n+351912000002"));
            if (action.equals("Call")) {
                ShadowDialog.getLatestDialog().cancel();
                AppDriver.idle(300);
                assertTrue(engine.getCalls().isEmpty());
            }
        }
        AppDriver.clickableText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SIM 2").performClick();
        Activity call = Robolectric.buildActivity(CallsActivity.class, AppDriver.nextStarted(CallsActivity.class)).setup().get();
        AppDriver.idle(300);
        assertTrue(AppDriver.texts(call.getWindow().getDecorView()).startsWith("+351 910 000 004\nCalling"));
        assertEquals(1, engine.getCalls().size());
        assertEquals("sim2", engine.getLine(engine.getCalls().get(0).getId()));
    }
}
