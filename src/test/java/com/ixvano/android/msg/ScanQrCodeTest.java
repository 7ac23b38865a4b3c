/*
 * The camera is never used: scanned() hands each decoded text straight to the scan fragment, then
 * idles so the dialogs and intents it causes settle. A chatbot is injected first so that its sip
 * address is one the app knows. Some scans open a screen inside the app and others start an
 * outside view intent. The test reads each one as the next intent the app started.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dortatra.wcl.COMLibApp;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.external.ExternalIntentReceiverActivity;
import com.ixvano.android.msg.settings.ui.SettingsMyQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScanQRCodeFragment;
import unnamed.ScanResult;

/**
 * The scan page of "My QR code": a code that is no link nor contact shows its dialog and, once
 * dismissed, scanning goes on; a chatbot's code opens its chat, a web link the app that shows it
 * and a contact's code, confirmed, the contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeTest {

    @Test
    public void scannedCodesOpenWhatTheySay() {
        TabNavActivity main = AppDriver.openMainScreen("+351912345678").get();
        COMLibApp.comLibInstance().apis().chatbot().injectChatbot(
                "{\"serviceId\":\"pizza@bots.example.com\",\"name\":\"Pizza Place\",\"subscribable\":false}");
        // Camera permission is granted before the scan tab opens.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        ((TabLayout) main.findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        AppDriver.clickableText(SettingsTabTest.openGroup(main.findViewById(R.id.rv_settings), "General"), "My QR code").performClick();
        SettingsMyQRCodeActivity screen = Robolectric.buildActivity(SettingsMyQRCodeActivity.class,
                AppDriver.nextStarted(SettingsMyQRCodeActivity.class)).setup().get();
        screen.findViewById(R.id.tab_scan_qr_code).performClick();
        AppDriver.idle(500);
        ScanQRCodeFragment scan = (ScanQRCodeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_qr_code_content);
        TextView info = screen.findViewById(R.id.tv_info);
        // The prompt is kept so it can be compared after the dismiss, showing the scan is back to
        // its first state.
        String hint = info.getText().toString();

        scanned(scan, "not a code of ours");
        AppDriver.dialogButton(screen.getString(R.string.dialog_dismiss)).performClick();
        AppDriver.idle(300);
        assertEquals(hint, info.getText().toString());

        // Earlier starts are skipped so the next lookup finds the one the chatbot scan causes.
        AppDriver.skipStartedActivities();
        scanned(scan, "sip:pizza@bots.example.com");
        // The sip link goes through ExternalIntentReceiverActivity; once that is set up, it starts
        // the chatbot's chat.
        Intent link = AppDriver.nextStarted(ExternalIntentReceiverActivity.class);
        Robolectric.buildActivity(ExternalIntentReceiverActivity.class, link).setup();
        AppDriver.nextStarted(ChatbotChatActivity.class);

        scanned(scan, "https://www.example.com/menu");
        Intent[] web = new Intent[1];
        // The array cell keeps the intent polled inside the lambda; a web link leaves the app as a
        // plain ACTION_VIEW of the scanned URL.
        assertTrue(AppDriver.waitFor(() -> (web[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, web[0].getAction());
        assertEquals(Uri.parse("https://www.example.com/menu"), web[0].getData());

        scanned(scan, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ana Lima\r\nTEL:+351910000011\r\nEND:VCARD\r\n");
        // A vCard asks for confirmation first; OK then starts an ACTION_VIEW intent.
        AppDriver.dialogButton(screen.getString(R.string.dialog_ok)).performClick();
        Intent[] contact = new Intent[1];
        assertTrue(AppDriver.waitFor(() -> (contact[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, contact[0].getAction());
    }

    /** The scanner's decoder read [text]. */
    private static void scanned(ScanQRCodeFragment scan, String text) {
        // Only the text and the QR format are set; the raw bytes and result points are null.
        scan.onBarcodeScanned(new ScanResult(new Result(text, null, null, BarcodeFormat.QR_CODE)));
        AppDriver.idle(500);
    }
}
