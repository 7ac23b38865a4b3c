package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.premiumservices.PremiumServicesActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import localweb.PremiumServicesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.ConfigManager;

/**
 * Premium features, from its settings row, lists the services the configured server offers, once it
 * is configured with the right credentials after an unanswered and a refused request (each shows
 * none available); a subscription cancelled in its dialog leaves the service off; confirmed, a priced
 * service, unpaid, is not subscribed and its switch goes back off, while a free one subscribes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PremiumServicesTest {

    @Test
    public void theConfiguredServersServicesAreListedAndOnlyTheFreeOneSubscribed() throws Exception {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        configure(unansweredAddress(), "secret");
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View general = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "General");

        // No server answers at the configured address, then the server refuses the first password:
        // each time no service is listed and the screen says so; with the right one, the screen
        // opened again lists them.
        ActivityController<PremiumServicesActivity> unanswered = open(general);
        showsNone(unanswered.get());
        unanswered.pause().stop().destroy();
        configure(PremiumServicesServer.start(), "wrong");
        ActivityController<PremiumServicesActivity> refused = open(general);
        showsNone(refused.get());
        configure(PremiumServicesServer.start(), "secret");
        AppDriver.idle(500);
        refused.pause().stop().destroy();
        PremiumServicesActivity screen = open(general).get();
        RecyclerView list = screen.findViewById(R.id.rv_content);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).equals("Cloud backup\nKeep your chats safe\n\nHD voice\nClearer calls\n\n"
                + "Weather alerts\nStorm warnings by chat\n\n")));

        subscription(list, 1).performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton("Cancel").performClick();
        AppDriver.idle(300);
        assertFalse(subscription(list, 1).isChecked());
        subscription(list, 1).performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton("Subscribe").performClick();
        AppDriver.idle(300);
        assertTrue(AppDriver.waitFor(() -> subscription(list, 1).isEnabled() && !subscription(list, 1).isChecked()));
        assertFalse(PremiumServicesServer.isSubscribed("hdvoice"));

        subscription(list, 2).performClick();
        AppDriver.idle(300);
        AppDriver.dialogButton("Subscribe").performClick();
        assertTrue(AppDriver.waitFor(() -> PremiumServicesServer.isSubscribed("weather") && subscription(list, 2).isChecked()));
        assertFalse(PremiumServicesServer.isSubscribed("cloud"));
    }

    /** The configuration names the premium services server at [url], with the user's [password]. */
    private static void configure(String url, String password) {
        AppDriver.app().getSharedPreferences("comlib_configuration", Context.MODE_PRIVATE).edit()
                .putString("/application/serviceproviderext/premiumfeature/premiumfeatureurl", url)
                .putString("/application/serviceproviderext/premiumfeature/premiumfeatureusername", "user")
                .putString("/application/serviceproviderext/premiumfeature/premiumfeaturepassword", password).commit();
        ConfigManager.INSTANCE.reload();
    }

    /** Opens Premium features from the General settings [general]. */
    private static ActivityController<PremiumServicesActivity> open(View general) {
        AppDriver.clickableText(general, "Premium features").performClick();
        return Robolectric.buildActivity(PremiumServicesActivity.class, AppDriver.nextStarted(PremiumServicesActivity.class)).setup();
    }

    /** Once its fetch has ended, the screen lists nothing and says that no service is available. */
    private static void showsNone(PremiumServicesActivity screen) {
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.pb_spinner).getVisibility() == View.GONE
                && screen.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        assertEquals("", AppDriver.texts(screen.findViewById(R.id.rv_content)));
        assertEquals("No premium services available\n", AppDriver.texts(screen.findViewById(R.id.tv_empty)));
    }

    /** A local address at which no server listens (a port just freed). */
    private static String unansweredAddress() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** The subscription switch of the list's row [row]. */
    private static CompoundButton subscription(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.sw_subscribed);
    }
}
