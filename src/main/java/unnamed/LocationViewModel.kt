package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The view model of the location screen ([LocationFragment]). For the participants shown on the
 * map it keeps their [pins] (the entries listed beside the map), makes their markers through
 * [markerFactory], and publishes both: the pins, as a UI state, in [locationsLiveData] and the
 * markers in [markersLiveData]. Both are posted from the background task that places the
 * participants, so observers receive them on the main thread.
 */
class LocationViewModel(
    /** Makes the title and the avatar icon of each participant's marker. */
    val markerFactory: MarkerIconFactory = MarkerIconFactory()
) : ViewModel() {

    /**
     * The participants' pins, in the order they were placed. Cleared when a new list of
     * participants' locations arrives, then filled again by the task that places them (another
     * thread), hence a thread-safe list.
     */
    val pins: MutableList<LocationPinItem> = CopyOnWriteArrayList()

    /** The same list as [pins], under the name the participants' location callback uses. */
    val r: MutableList<LocationPinItem>
        get() = pins

    /** The pins to list, as last published by [toUiState]. */
    val locationsLiveData = MutableLiveData<List<LocationPinItem>>()

    /** The participants' markers to draw on the map. */
    val markersLiveData = MutableLiveData<List<LocationEntry>>()

    /** A snapshot of the current [pins], for observers (later changes to the pins do not show in it). */
    fun toUiState(): List<LocationPinItem> = ArrayList(pins)

    /** The same as [locationsLiveData]. */
    val liveState: MutableLiveData<List<LocationPinItem>>
        get() = locationsLiveData

    /** The same as [toUiState]. */
    fun currentState(): List<LocationPinItem> = toUiState()

    /** The screen's state that survives its restart (the dropped pin: DROPPED_PIN_ENTRY_KEY). */
    val state = SavedStateHandle()

    /** The entry the user picked. */
    val selectedEntry = MutableLiveData<LocationPinItem?>()

    /** What happened on the screen, for the fragment. */
    val events = MutableLiveData<ChatEvent>()

    /**
     * Adds a pin of [type] at [latLng] labelled [label] to [pins], selected when [selected], and
     * returns it; null when there is no place.
     */
    fun createEntry(latLng: LatLng?, label: UiText, type: Int, selected: Boolean): LocationPinItem? {
        if (latLng == null) return null
        val item = LocationPinItem(label, null, latLng, null, type)
        pins.add(item)
        if (selected) selectedEntry.postValue(item)
        return item
    }
}
