package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.db.WmcDatabase;
import com.ixvano.android.msg.vowifi.ui.VoWifiListSettingsActivity;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Wi-Fi calling networks, from their row in the Wi-Fi calling settings, list the rated networks that have a
 * location (as Wi-Fi calls of an earlier run stored them), each with its address: a stored one, or
 * one looked up on the device's geocoder and stored; a network without a location is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoWifiNetworksTest.DeviceGeocoder.class)
public class VoWifiNetworksTest {

    /** The device's geocoder: it finds the same street for any place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address found = new Address(Locale.US);
            found.setAddressLine(0, "Rua Augusta 1");
            return List.of(found);
        }
    }

    @Test
    public void locatedNetworksAreListedWithTheirAddresses() {
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        rate("HomeWifi", 38.71, 1, null);
        rate("CafeWifi", 41.15, 1, "Rua Nova 2");
        rate("TrainWifi", 40.2, 0, null);
        ((TabLayout) main.get().findViewById(R.id.tab_nav_tabs)).getTabAt(3).select();
        AppDriver.idle(300);
        View calls = SettingsTabTest.openGroup(main.get().findViewById(R.id.rv_settings), "Calls");

        View vowifi = SettingsTabTest.openGroup(calls, "Wi-Fi calling settings");
        AppDriver.clickableText(vowifi, "Wi-Fi calling networks").performClick();
        Intent intent = AppDriver.nextStarted(VoWifiListSettingsActivity.class);
        VoWifiListSettingsActivity screen = Robolectric.buildActivity(VoWifiListSettingsActivity.class, intent).setup().get();
        View list = screen.findViewById(android.R.id.content);
        assertTrue(AppDriver.texts(list), AppDriver.waitFor(() -> AppDriver.texts(list).contains("HomeWifi\nRua Augusta 1 (4.5)")));
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("CafeWifi\nRua Nova 2 (4.5)"));
        assertFalse(AppDriver.texts(list), AppDriver.texts(list).contains("TrainWifi"));
    }

    /** Stores the rating of the network [ssid], as a Wi-Fi call there would. */
    private static void rate(String ssid, double latitude, int hasLocation, String address) {
        WmcDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO NETWORK_RATING (ssid, latitude, "
                + "longitude, has_location, whitelisted, rating, successive_call_count, mos_measured, address) "
                + "VALUES (?, ?, -9.14, ?, 1, 4.5, 2, 4.1, ?)", new Object[] {ssid, latitude, hasLocation, address});
    }
}
