/*
 * Starts a local HTTP server on a free port to receive the verification report, then injects a
 * non-subscribable chatbot and hands the app a verification link that names it. The link must
 * resolve to ExternalIntentReceiverActivity. That activity and the chatbot chat it starts are
 * built by hand, and the error dialog is dismissed. The test then checks the exact request the
 * server recorded. The server is stopped in finally, so a failed assertion does not leave it
 * bound.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity;
import com.ixvano.android.msg.external.ExternalIntentReceiverActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A citizen verification link opens its chatbot's chat, which starts the verification: the card
 * reader is not there, which the chat tells; once that is read, the result goes to the report
 * address the link gives (a server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class CitizenVerificationTest {

    @Test
    public void theVerificationRunsUpToTheReaderAndReports() throws Exception {
        // The server's handler thread adds while the test thread reads, hence a concurrent list.
        List<String> reports = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; getAddress().getPort() reads it back when the
        // link is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            reports.add(exchange.getRequestURI().toString());
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AppDriver.openMainScreen("+351912345678");
            COMLibApp.comLibInstance().apis().chatbot().injectChatbot(
                    "{\"serviceId\":\"gov@bots.example.com\",\"name\":\"Citizen Services\",\"subscribable\":false}");
            AppDriver.skipStartedActivities();
            // The report address is encoded so that its ':' and '/' stay inside the reportUrl
            // parameter instead of breaking up the link's own query.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://citizen.ixvano.com/verify?service_id=gov@bots.example.com"
                    + "&method=1&urlParamsType=1&ticket=T1&reportUrl="
                    + Uri.encode("http://127.0.0.1:" + server.getAddress().getPort() + "/report")));
            assertEquals(ExternalIntentReceiverActivity.class.getName(),
                    AppDriver.app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            // The receiver starts the chatbot chat, whose intent is captured next; the chat screen
            // is built from it.
            Robolectric.buildActivity(ExternalIntentReceiverActivity.class, link).setup();
            Robolectric.buildActivity(ChatbotChatActivity.class, AppDriver.nextStarted(ChatbotChatActivity.class)).setup();
            assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppDriver.texts(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The verification could not be started.")));
            AppDriver.dialogButton("OK").performClick();
            assertTrue(AppDriver.waitFor(() -> !reports.isEmpty()));
            // The path and query must match exactly; the message argument shows the actual request
            // when they differ.
            assertTrue(reports.get(0), reports.get(0).equals("/report?ticket=T1&result=ES901&token="));
        } finally {
            // Zero means stop at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
