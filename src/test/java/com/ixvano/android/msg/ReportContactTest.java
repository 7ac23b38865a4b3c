/*
 * Each screen the app starts is built by hand with Robolectric from the intent the app started for
 * it. Checks read the rendered text of windows and dialogs, and the reporter is read from the log
 * lines tagged COMLib.Report. The contact's URI is built once and used both to receive the message
 * and to check the block at the end. The test runs on a screen 1600dp high.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.URI;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.contacts.report.ReportContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The contact profile's Report opens the report screen: nothing is reported before a reason is
 * chosen; with one, the report (the account's number in international form as the reporter) is
 * confirmed and sent, and the contact is blocked from the dialog that follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReportContactTest {

    @Test
    public void aContactIsReportedWithAReasonAndBlocked() {
        // AddressBook.NUMBER is the number the message comes from, so the profile opened from that
        // chat is expected to show AddressBook.NAME.
        AddressBook.install();
        Activity main = AppDriver.openMainScreen("+351912345678").get();
        URI ana = new URI.Builder("tel:" + AddressBook.NUMBER, "").build();
        AppDriver.receiveMessage(ana.toString(), "Buy now!");
        Activity profile = AppDriver.openProfileFromChat(main);
        // The trailing newline matches the name as a whole line of the joined text, not just the
        // start of a longer line.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(profile.getWindow().getDecorView()).contains(AddressBook.NAME + "\n")));
        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_report_contact, 0);

        // The report screen is built from the intent the profile's Report action started.
        Activity report = Robolectric.buildActivity(ReportContactActivity.class,
                AppDriver.nextStarted(ReportContactActivity.class)).setup().get();
        View screen = report.getWindow().getDecorView();
        assertTrue(AppDriver.texts(screen), AppDriver.texts(screen).contains(AddressBook.NAME));
        Menu menu = ((Toolbar) report.findViewById(R.id.toolbar)).getMenu();
        // The Report action stays disabled until a reason is chosen; tapping the spam radio button
        // enables it.
        assertFalse(menu.findItem(R.id.action_report).isEnabled());
        report.findViewById(R.id.rb_spam).performClick();
        assertTrue(menu.findItem(R.id.action_report).isEnabled());
        menu.performIdentifierAction(R.id.action_report, 0);
        AppDriver.idle(300);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation text is the resource string formatted with the contact's name, so a
        // dialog naming anyone else fails.
        assertTrue(AppDriver.texts(confirm), AppDriver.texts(confirm).contains(report.getString(R.string.report_contact_dialog_confirmation, AddressBook.NAME)));
        AppDriver.dialogButton(report.getString(R.string.dialog_send)).performClick();
        AppDriver.idle(300);
        View reported = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(reported), AppDriver.texts(reported).contains("was reported"));
        // The comma after the number ends the match, so a longer reporter such as +3519123456789
        // would not pass.
        assertTrue(ShadowLog.getLogsForTag("COMLib.Report").stream().anyMatch(log -> log.msg.contains("reporter=+351912345678,")));
        AppDriver.dialogButton(report.getString(R.string.contacts_block)).performClick();
        // Polled because the block is checked through BlackListManager with the same URI the
        // message came from.
        assertTrue(AppDriver.waitFor(() -> BlackListManager.getInstance().isBlocked(ana)));
    }
}
