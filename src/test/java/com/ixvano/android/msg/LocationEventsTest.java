/*
 * Follows two listeners. The first is the unknown senders' tab badge, which an injected incoming
 * location must make visible while the filter is on. The second is the location screen of that
 * sender's chat, opened with both providers off, whose view model must react to PROVIDERS_CHANGED
 * broadcasts. Providers are switched through one ShadowLocationManager, and each switch is
 * followed by the broadcast. The test waits on LiveData values rather than on views.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.google.android.material.tabs.TabLayout;
import com.ixvano.android.msg.location.ui.LocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.FilterUnknownSenderDataSource;
import unnamed.LocationFragment;
import unnamed.LocationViewModel;

/**
 * A location that comes in is counted as unchecked (the unknown senders' badge shows). On the
 * location screen opened with location off, switching it on has the current location asked again,
 * and switching it off is told to the screen (providers disabled).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationEventsTest {

    @Test
    public void incomingLocationsAndTheLocationSwitchReachTheirListeners() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<TabNavActivity> main = AppDriver.openMainScreen("+351912345678");
        // With the filter on, two tabs appear, and tab 1 carries the badge that is checked before
        // and after the location.
        new FilterUnknownSenderDataSource().onCheckedChanged(true);
        TabLayout tabs = main.get().findViewById(R.id.tablayout);
        assertTrue(AppDriver.waitFor(() -> tabs.getTabCount() == 2));
        View badge = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_badge);
        assertFalse(badge.isShown());
        // The sender is unknown to the app, so its location counts as unchecked and shows the
        // badge.
        COMLibApp.comLibInstance().apis().conversation().injectIncomingLocation(new URI.Builder("tel:+351910000001", "").build(),
                38.6916, -9.2160, 10f, "Belem Tower", "Av. Brasilia, Lisboa");
        assertTrue(AppDriver.waitFor(badge::isShown));

        // The location screen of the sender's chat, opened with location switched off.
        ShadowLocationManager device = shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE));
        // Both providers are off before the location screen opens, so it starts with no current
        // location.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The filter is switched off so that the tabs go and the list shows the sender's chat,
        // which openOnlyChat then opens.
        new FilterUnknownSenderDataSource().onCheckedChanged(false);
        assertTrue(AppDriver.waitFor(() -> tabs.getTabCount() == 0));
        RecyclerView chats = main.get().findViewById(R.id.lv_chats);
        Activity chat = AppDriver.openOnlyChat(chats);
        chat.findViewById(R.id.input_location_button).performClick();
        // The location button starts LocationActivity for a result; the screen is built from that
        // same intent.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        FragmentActivity screen = Robolectric.buildActivity(LocationActivity.class, asked.intent).setup().get();
        AppDriver.idle(500);
        LocationViewModel model = locationScreen(screen).getViewModel();
        assertTrue(model.getCurrentLocation().getValue() == null);

        // Switched on: the current location is asked again, and found.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7071);
        here.setLongitude(-9.1355);
        // GPS must be enabled and given a last known fix before the broadcast, so the repeated
        // request finds 38.7071.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AppDriver.app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // An exact == on the latitude holds because the value set above is read back unchanged.
        assertTrue(AppDriver.waitFor(() -> model.getCurrentLocation().getValue() != null
                && model.getCurrentLocation().getValue().getLocation().getLatitude() == 38.7071));

        // Switched off: the screen is told the providers are disabled.
        Object before = model.getProviderStatus().getValue();
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppDriver.app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertTrue(AppDriver.waitFor(() -> model.getProviderStatus().getValue() != before
                && model.getProviderStatus().getValue().getContent() == 1));
    }

    /**
     * Returns the first LocationFragment in the support fragment manager, or fails the test with
     * an AssertionError when there is none.
     */
    private static LocationFragment locationScreen(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocationFragment) {
                return (LocationFragment) fragment;
            }
        }
        throw new AssertionError("no location screen");
    }
}
