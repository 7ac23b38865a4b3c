package com.ixvano.android.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.location.ui.LocationActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.LocationFragment;
import unnamed.LocationParams;
import unnamed.MapEntryLocation;

/**
 * The location screen of a chat offers the favourites (stored in the engine) in its panel; they
 * open the favourites screen (mode 1, request 14), which lists them, and the favourite picked there
 * is the location screen's answer, sent in the chat. The map cannot draw here: the panel and the
 * list are read from the screens' view models, and the favourites screen's send (a map marker) is
 * given as its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFavouritesTest {

    private static final String PEER = "tel:+351910000001";

    @Test
    public void aFavouritePickedFromTheListIsSentInTheChat() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7071);
        here.setLongitude(-9.1355);
        shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        RecyclerView chats = AppDriver.openMainScreen("+351912345678").get().findViewById(R.id.lv_chats);
        favourite("Home", 38.7223);
        favourite("Belem Tower", 38.6916);
        AppDriver.receiveMessage(PEER, "Where are you?");
        Activity chat = AppDriver.openOnlyChat(chats);
        chat.findViewById(R.id.input_location_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        FragmentActivity picker = Robolectric.buildActivity(LocationActivity.class, asked.intent).setup().get();
        AppDriver.idle(500);

        // The panel: my location, then the favourites, which open their list.
        LocationFragment pickerScreen = locationScreen(picker);
        assertEquals(2, pickerScreen.getViewModel().getFavoritePlaces().size());
        MapEntryLocation favourites = pickerScreen.getViewModel().getMapEntries().getValue().get(1);
        assertEquals(1, favourites.getType());
        pickerScreen.onLocationEntrySelected(favourites, 1);
        ShadowActivity.IntentForResult list = shadowOf(picker).getNextStartedActivityForResult();
        assertTrue(((LocationParams) list.intent.getParcelableExtra("DISPLAY_EXTRA")).isMode(1));
        FragmentActivity favouritesScreen = Robolectric.buildActivity(LocationActivity.class, list.intent).setup().get();
        AppDriver.idle(500);
        assertNotNull(AppDriver.text(favouritesScreen.getWindow().getDecorView(), "Favourite locations"));
        List<String> listed = new ArrayList<>();
        for (MapEntryLocation entry : locationScreen(favouritesScreen).getViewModel().getMapEntries().getValue()) {
            listed.add(entry.getName());
        }
        assertEquals(List.of("Home", "Belem Tower"), listed);

        // Left without a pick, the location screen stays; a picked favourite is its answer.
        shadowOf(picker).receiveResult(list.intent, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        pickerScreen.onLocationEntrySelected(favourites, 1);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent("com.ixvano.android.msg.intent.action.ACTION_SEND_LOCATION")
                .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE", 2)
                .putExtra("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE", 38.6916)
                .putExtra("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE", -9.2160)
                .putExtra("com.ixvano.android.msg.intent.extra.LOCATION_PRECISION", 0f)
                .putExtra("com.ixvano.android.msg.intent.extra.LOCATION_NAME", "Belem Tower")
                .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_ADDRESS", "Lisboa"));
        assertTrue(picker.isFinishing());
        // (By its request code: the host keys results by the intent, and the favourites screen's is alike.)
        shadowOf(chat).callOnActivityResult(asked.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> sent().size() == 1));
        assertEquals("Belem Tower", sent().get(0).getLocationLabel());
    }

    /** A favourite place, as the location screen's star stores it in the engine. */
    private static void favourite(String name, double latitude) {
        Place place = new Place();
        place.setName(name);
        place.setAddress("Lisboa");
        place.setLatitude(latitude);
        place.setLongitude(-9.2160);
        COMLibApp.comLibInstance().apis().geolocation().storePlace(place, null);
    }

    private static LocationFragment locationScreen(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocationFragment) {
                return (LocationFragment) fragment;
            }
        }
        throw new AssertionError("no location screen");
    }

    /** The locations sent in the chat with the peer. */
    private static List<Location> sent() {
        List<Location> locations = new ArrayList<>();
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> {
            for (HistoryEntry entry : entries) {
                Object data = entry instanceof HistoryEntryData ? ((HistoryEntryData) entry).getData() : null;
                if (data instanceof Location && !((Location) data).isIncoming()) {
                    locations.add((Location) data);
                }
            }
        }, new URI.Builder(PEER, "").build(), null, true);
        return locations;
    }
}
