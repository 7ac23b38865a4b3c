/*
 * Builds the label for a dropped map pin once its address is resolved, saves a `DroppedPinEntry`
 * in the view model's saved state, and then posts the refreshed state and an event of type 5
 * carrying the created entry.
 */
package unnamed

import com.google.android.gms.maps.model.LatLng
import com.ixvano.android.msg.R

class DroppedPinCallback(val latLng: LatLng?, val viewModel: LocationViewModel) : LocationCallback {
    override fun onLocationResolved(address: String?, placeId: String?, vcard: String?) {
        // A non-empty address wins. Without one, a null `latLng` gives the generic location name,
        // and otherwise the formatted coordinates are used.
        val label = if (!address.isNullOrEmpty()) {
            CharSequenceUiText(address)
        } else if (latLng == null) {
            ResourceUiText(R.string.location_generic_name)
        } else {
            CharSequenceUiText(LocationUtils.formatCoordinates(latLng.latitude, latLng.longitude))
        }
        val state = viewModel.createEntry(latLng, label, 5, true)
        val entry = DroppedPinEntry(label, address, latLng, 5)
        // The entry is stored under "DROPPED_PIN_ENTRY_KEY" before `currentState()` is read, so
        // the posted state already includes it.
        viewModel.state.set("DROPPED_PIN_ENTRY_KEY", entry)
        viewModel.liveState.postValue(viewModel.currentState())
        viewModel.events.postValue(ChatEvent(5, state))
    }
}
