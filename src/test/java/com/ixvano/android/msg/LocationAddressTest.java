/*
 * Checks how the welcome wizard resolves the profile's current city. Geocoder is shadowed by
 * DeviceGeocoder, whose static list is set before each pick, and location is faked through the
 * shadow LocationManager's network provider. The first pick is geocoded: the text is shown and the
 * address is written to LOCATION_ADDRESS, keyed by the coordinates rounded to three decimals. The
 * second pick's row is inserted by hand and the geocoder is emptied, so the text shown can only
 * come from that row.
 */
package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;


import com.ixvano.android.msg.db.WmcDatabase;
import com.ixvano.android.msg.wizards.welcomewizard.WelcomeWizardActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile's location is the user's current city: its address, found by the geocoder, is
 * stored in the database, and a place stored before is shown from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationAddressTest.DeviceGeocoder.class)
public class LocationAddressTest {

    /** The device's geocoder: it finds [found] for any place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so the test can swap the answer between picks; any instance of the shadow
         * returns this list. An empty list means no place is found.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Always reports a geocoder, so the app tries to geocode.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    @Test
    public void currentCityIsGeocodedOnceAndStoredAddressesAreReadBack() {
        AppDriver.provision("+351912345678");
        ActivityController<? extends WelcomeWizardActivity> wizard = AppDriver.openWelcomeWizard();
        // Permissions and providers are set after the wizard opens but before the row is tapped,
        // since the pick needs both.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = AppDriver.app().getSystemService(LocationManager.class);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The shown text is built as "locality, address line" and the stored row as
        // "address|locality|country".
        Address found = new Address(Locale.US);
        found.setAddressLine(0, "Rua Augusta 1");
        found.setLocality("Lisboa");
        found.setCountryName("Portugal");
        DeviceGeocoder.found = List.of(found);

        TextView shown = wizard.get().findViewById(R.id.tv_current_location);
        chooseCurrentCity(wizard, locations, 38.7101, -9.1366);
        assertTrue(AppDriver.waitFor(() -> "Lisboa, Rua Augusta 1".equals(shown.getText().toString())));
        // The key comes from rounding 38.7101 to 38.710 and -9.1366 to -9.137, three decimals
        // each.
        assertEquals("Rua Augusta 1|Lisboa|Portugal", stored("38.710,-9.137"));

        // A place stored by an earlier run is read back, without the geocoder (which finds nothing now).
        WmcDatabase.getInstance().getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO LOCATION_ADDRESS VALUES ('41.150,-8.611', 1, 'Avenida dos Aliados', 'Porto', 'Portugal')");
        // With the geocoder empty, the Porto text must come from the row above, whose key
        // 41.150,-8.611 is 41.1496 and -8.6109 rounded.
        DeviceGeocoder.found = Collections.emptyList();
        chooseCurrentCity(wizard, locations, 41.1496, -8.6109);
        assertTrue(AppDriver.waitFor(() -> "Porto, Avenida dos Aliados".equals(shown.getText().toString())));
    }

    /** Taps the location row, picks "current city" and lets the device find [latitude], [longitude]. */
    private static void chooseCurrentCity(ActivityController<? extends WelcomeWizardActivity> wizard, LocationManager locations, double latitude, double longitude) {
        // The row opens an options dialog; the dialog's first child is taken to be "current city".
        wizard.get().findViewById(R.id.rl_location_container).performClick();
        // Lets the app settle before the latest dialog is read.
        AppDriver.idle(200);
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wmc_options);
        choices.getChildAt(0).performClick();
        AppDriver.idle(200);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(20);
        // The fix is simulated only after the pick, so it goes to the request that the pick
        // started.
        shadowOf(locations).simulateLocation(here);
    }

    private static String stored(String id) {
        // Joins the three columns with '|' and returns the first row, or null when the key has
        // none; try-with-resources closes the cursor.
        try (android.database.Cursor row = WmcDatabase.getInstance().query(
                "SELECT ADDRESS || '|' || LOCALITY || '|' || COUNTRY FROM LOCATION_ADDRESS WHERE ID = ?", new Object[] {id})) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }
}
