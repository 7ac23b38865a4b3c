package unnamed

import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.dortatra.wcl.Place
import com.google.android.gms.maps.model.LatLng
import com.ixvano.android.msg.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The view model of the location screen ([LocationFragment]), made by [LocationViewModelFactory].
 * It keeps what the screen shows in [savedStateHandle], so that it survives the screen's restart:
 * the user's current location ([currentLocation], from [locationSource], its address from
 * [locationResolver]), the entries of the sliding panel ([mapEntries]), the focused marker
 * ([focusedMarkerInfoData]) and whether it is a favourite ([favoriteState]), the search of places
 * ([searchState], [searchPredictions], through [searchRepository]), the dropped pin, the received
 * location and the participants of a group on the map. For the participants it keeps their
 * [pins] and publishes both the pins ([locationsLiveData]) and their markers ([markersLiveData]).
 */
class LocationViewModel(
    val savedStateHandle: SavedStateHandle,
    val searchRepository: LocationSearchRepository,
    /** Makes the title and the avatar icon of each participant's marker. */
    val markerFactory: MarkerIconFactory,
    val params: LocationParams,
    val resources: LocationResources
) : ViewModel(), FavoritesTracker.Listener {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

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

    /** The same as [markersLiveData]. */
    val participants: MutableLiveData<List<LocationEntry>>
        get() = markersLiveData

    /** A snapshot of the current [pins], for observers (later changes to the pins do not show in it). */
    fun toUiState(): List<LocationPinItem> = ArrayList(pins)

    /** The same as [locationsLiveData]. */
    val liveState: MutableLiveData<List<LocationPinItem>>
        get() = locationsLiveData

    /** The same as [toUiState]. */
    fun currentState(): List<LocationPinItem> = toUiState()

    /** The same as [savedStateHandle] (the dropped pin: DROPPED_PIN_ENTRY_KEY). */
    val state: SavedStateHandle
        get() = savedStateHandle

    /** The same as [savedStateHandle]. */
    val savedState: SavedStateHandle
        get() = savedStateHandle

    /** The entry the user picked, with its type. */
    val selectedEntry = MutableLiveData<EntrySelection?>()

    /** What happened on the screen, for the fragment. */
    val events = MutableLiveData<ChatEvent>()

    /** Finds the device's location. */
    val locationSource = LocationSource(com.dortatra.wcl.COMLibApp.getContext())

    /** Resolves locations to addresses. */
    val locationResolver = LocationResolver()

    /** The text of the entries of the sliding panel. */
    val entryConverter = MapEntryTextConverter

    /** The favourite places, the screen registers with in every mode. */
    val favoritesTracker: Lazy<FavoritesTracker> = lazy { FavoritesTracker }

    /** The user's current location, with its marker. */
    val currentLocation = MutableLiveData<CurrentLocationState>()

    /** The status of the location providers (see [LocationConstants.providerStatusName]), each one handled once. */
    val providerStatus = MutableLiveData<Event<Int>>()

    /** 1 when the focused place is a favourite, 0 otherwise. */
    val favoriteState = MutableLiveData<Int>()

    /** The favourite places, in mode 1. */
    val favoriteLocations = MutableLiveData<List<Place>>()

    /** The favourite places known. */
    val favoritePlaces: List<Place>
        get() = favoritesTracker.value.places

    /** The received location shown in mode 3. */
    val receivedLocation = MutableLiveData<ReceivedLocationEntry?>()

    /** The pin the user dropped. */
    val droppedPin = MutableLiveData<DroppedPin?>()

    /** The entries of the sliding panel. */
    val mapEntries = MutableLiveData<List<MapEntryLocation>>()

    /** What the focused marker is. */
    val focusedMarkerInfoData = MutableLiveData<MapMarkerInfo?>()

    /** The last search: its term and the places found. */
    val searchPredictions = MutableLiveData<Pair<String, List<SearchPrediction>>>()

    /** The state of the search (see [LocationConstants.searchStateName]). */
    val searchState = MutableLiveData<Int>()

    /** The search running, if any. */
    var searchJob: SearchJob? = null

    /**
     * Adds a pin of [type] at [latLng] labelled [label] to [pins], selected when [selected], and
     * returns it; null when there is no place.
     */
    fun createEntry(latLng: LatLng?, label: UiText, type: Int, selected: Boolean): LocationPinItem? {
        if (latLng == null) return null
        val item = LocationPinItem(label, null, latLng, null, type)
        pins.add(item)
        if (selected) selectedEntry.postValue(EntrySelection(type, item))
        return item
    }

    fun getSelectedEntry(): EntrySelection? = selectedEntry.value

    fun focusedMarkerInfo(): MapMarkerInfo? = focusedMarkerInfoData.value

    /** What is focused when nothing else is: the current location, when known. */
    fun defaultMarkerInfo(): MapMarkerInfo? {
        val current = currentLocation.value ?: return null
        return LocationPinItem(ResourceUiText(R.string.location_my_location), current.address, current.latLng, null, 0)
    }

    fun isSearchEnabled(): Boolean = LocationConstants.searchModes.contains(params.mode)

    /** Whether the camera stays where the user moved it (it then does not follow locations). */
    fun isCameraLocked(): Boolean = savedStateHandle.get<Boolean>("CAMERA_LOCKED_KEY") ?: false

    /** A move of the map by the user locks the camera ([isCameraLocked]); a pick from the panel unlocks it. */
    fun setSelectedFromList(locked: Boolean) {
        savedStateHandle.set("CAMERA_LOCKED_KEY", locked)
    }

    fun searchTerm(): String = savedStateHandle.get<String>("SEARCH_TERM_KEY") ?: ""

    fun setSearchState(state: Int) {
        savedStateHandle.set("SEARCH_STATE_KEY", state)
        publish(searchState, state)
    }

    /** Searches places for [term]; [restore] when it is the saved search run again. */
    fun search(term: String, restore: Boolean) {
        searchJob?.request?.job?.cancel(null)
        savedStateHandle.set("SEARCH_TERM_KEY", term)
        AppLog.debug(TAG, "search", "Searching for=[$term] restore=$restore")
        setSearchState(2)
        val job = scope.launch {
            val results = withContext(Dispatchers.IO) { searchRepository.search(term) }
            searchJob = null
            searchPredictions.value = Pair(term, results)
            setSearchState(if (results.isEmpty()) 4 else 3)
        }
        searchJob = SearchJob(SearchRequest(term, job))
    }

    /** The user picked [prediction]: it is kept and becomes a pin at its place. */
    fun selectPrediction(prediction: SearchPrediction) {
        savedStateHandle.set("SEARCH_PREDICTION_KEY", prediction)
        searchRepository.remember(prediction)
        val latLng = prediction.latLng
        val label = CharSequenceUiText(prediction.title)
        val entry = DroppedPinEntry(label, prediction.address, latLng, 5)
        savedStateHandle.set("DROPPED_PIN_ENTRY_KEY", entry)
        droppedPin.value = DroppedPin(entry)
        focusedMarkerInfoData.value = entry
        createEntry(latLng, label, 5, true)
    }

    /** A pin was dropped or dragged to [position]: its address is resolved and it becomes the selected entry. */
    fun onPositionChanged(position: LatLng?) {
        if (position == null) return
        locationResolver.resolve(position, DroppedPinCallback(position, this))
    }

    fun isDroppedPinEntry(entryId: String?): Boolean {
        val pin = savedStateHandle.get<DroppedPinEntry>("DROPPED_PIN_ENTRY_KEY") ?: return false
        return LocationConstants.entryId(5, pin.latLng) == entryId
    }

    fun isReceivedLocation(position: LatLng?): Boolean {
        val received = savedStateHandle.get<ReceivedLocationEntry>("RECEIVED_LOCATION_ENTRY_KEY") ?: return false
        return position != null && received.latLng == position
    }

    /** Shows the received place of mode 3, when its coordinates are valid (else its address is searched). */
    fun loadReceivedLocation() {
        val place = params.receivedAddress ?: return
        if (LocationUtils.isInvalidLocation(params.mode, place)) return
        val entry = ReceivedLocationEntry(place.name, place.address, LatLng(place.latitude, place.longitude))
        savedStateHandle.set("RECEIVED_LOCATION_ENTRY_KEY", entry)
        receivedLocation.value = entry
    }

    fun onTechnologyChanged(technology: Technology?, settings: TechnologySettings?) {
        savedStateHandle.set("CURRENT_TECH_KEY", technology)
        savedStateHandle.set("CURRENT_TECH_SETTINGS_KEY", settings)
    }

    /** The type of the place at [position] named [title] (see [LocationConstants.entryTypeName]). */
    fun resolveType(title: String, position: LatLng): Int {
        val current = currentLocation.value
        return when {
            current != null && current.latLng == position -> 0
            findFavorite(position.latitude, position.longitude) != null -> 2
            isReceivedLocation(position) -> 3
            pins.any { it.type == 4 && it.position == position } -> 4
            isDroppedPinEntry(LocationConstants.entryId(5, position)) -> 5
            title.isNotEmpty() -> -1
            else -> -1
        }
    }

    /** The address of the place of [type] at [position]; [title] when none is known. */
    fun getAddress(type: Int, position: LatLng, title: String): String? = when (type) {
        0 -> currentLocation.value?.address ?: title
        2 -> findFavorite(position.latitude, position.longitude)?.address ?: title
        3 -> savedStateHandle.get<ReceivedLocationEntry>("RECEIVED_LOCATION_ENTRY_KEY")?.address ?: title
        5 -> savedStateHandle.get<DroppedPinEntry>("DROPPED_PIN_ENTRY_KEY")?.address ?: title
        6 -> savedStateHandle.get<SearchPrediction>("SEARCH_PREDICTION_KEY")?.address ?: title
        else -> title
    }

    /** [title], [place] and [type] of the marker now focused. */
    fun setFocusedPlace(title: String, place: Place, type: Int) {
        val latLng = LatLng(place.latitude, place.longitude)
        publish(focusedMarkerInfoData, LocationPinItem(CharSequenceUiText(title), place.address, latLng, null, type))
        publish(favoriteState, if (findFavorite(place.latitude, place.longitude) != null) 1 else 0)
    }

    /** The place of [entry], with the id of the favourite at the same place. */
    fun toPlace(entry: MapEntryLocation): Place {
        val location = entry.location
        val place = Place()
        place.name = entry.name
        place.address = entry.address
        if (location != null) {
            place.latitude = location.latitude
            place.longitude = location.longitude
            findFavorite(location.latitude, location.longitude)?.let { place.id = it.id }
        }
        return place
    }

    /** Adds or renames [place] as a favourite, or removes it when [remove]. */
    fun updateFavorite(place: Place, remove: Boolean) {
        favoritesTracker.value.update(place, remove)
        publish(favoriteState, if (remove) 0 else 1)
    }

    override fun onFavoritesChanged(places: List<Place>) {
        favoriteLocations.postValue(places)
        if (params.isMode(1)) {
            mapEntries.postValue(places.map { MapEntryFavoriteLocation(it) })
        }
    }

    /** The device is at [location] ([tracking] when it comes from the continuous updates). */
    fun onLocationUpdated(location: Location, tracking: Boolean) {
        val previous = currentLocation.value
        val state = CurrentLocationState(location, previous?.address, CurrentLocationMarkerFactory(location, previous?.address))
        publish(currentLocation, state)
        if (!params.isMode(1, 4) && !tracking) {
            val entries = ArrayList<MapEntryLocation>()
            entries.add(MapEntryLocation(0, resources.string(R.string.location_my_location), previous?.address, state.latLng))
            entries.add(MapEntryLocation(1, resources.string(R.string.location_favorites_locations), null, null))
            publish(mapEntries, entries)
        }
    }

    /** The address of the current location was resolved to [address]. */
    fun onCurrentAddressResolved(address: String?) {
        val state = currentLocation.value ?: return
        state.address = address
        state.markerFactory = CurrentLocationMarkerFactory(state.location, address)
        publish(currentLocation, state)
    }

    /** The location providers are in [status] (see [LocationConstants.providerStatusName]). */
    fun onProviderStatus(status: Int) {
        publish(providerStatus, Event(status))
    }

    private fun findFavorite(latitude: Double, longitude: Double): Place? =
        favoritePlaces.firstOrNull { it.latitude == latitude && it.longitude == longitude }

    override fun onCleared() {
        locationSource.stop()
        if (favoritesTracker.isInitialized()) favoritesTracker.value.unregister(this)
        scope.cancel()
        super.onCleared()
    }

    private fun <T> publish(data: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }

    private companion object {
        const val TAG = "LocationViewModel"
    }
}
