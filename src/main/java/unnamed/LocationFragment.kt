/*
 * Drives a map screen that picks, shows or shares a location. The view model publishes map
 * entries, the current location, favourites and search predictions as live data, and this fragment
 * turns them into markers, toolbar and slider state, and finally a result intent. Setup runs in
 * onActivityCreated. The map arrives later through onMapReady, and setupObservers attaches
 * observers only once a map exists and none are attached yet. onPause removes exactly what
 * onResume and setupObservers add for each mode, and focusedMarker is the shared state that
 * sharing, favouriting, navigating and the send controls all read.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixvano.android.msg.location.gps.GPSStatusChangedReceiver
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.utils.DeviceUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.report.ReportGenericData
import java.util.Objects
import kotlin.jvm.internal.Ref

class LocationFragment : BaseFragment(), LocationEntryListener, Toolbar.OnMenuItemClickListener, SearchQueryListener,
    MenuItem.OnActionExpandListener, SliderUpdateListener, LocationMap.MarkerDragListener,
    LocationMap.MapLoadedCallback, LocationMap.CameraMoveStartedListener, MapReadyListener, DraggableStateListener,
    View.OnClickListener, ChatbotsListener, PermissionUtils.ResultListener, GpsStateListener {

    /**
     * Marker for the device's own position. resetFocusedMarker never removes it, and comparing
     * focusedMarker against it decides which address source is used when sharing or favouriting.
     */
    var currentLocationMarker: MapMarker? = null
    /**
     * Removed and cleared by resetFocusedMarker, and nulled without removal when the
     * current-location list entry is chosen.
     */
    var tempMarker: MapMarker? = null
    /**
     * When this is the focused marker, the add-favourite title comes from the view model's address
     * for type 6 and not from the marker title.
     */
    var predictionMarker: MapMarker? = null
    /**
     * The marker the user is acting on. setCurrentFocusedMarker assigns it, and it is nulled after
     * sharing or after removing a favourite in mode 1. The send FAB, sharing, favouriting and
     * navigation all do nothing without it.
     */
    var focusedMarker: MapMarker? = null

    /**
     * Assigned in onCreateView, so no method that touches a view may run before the view exists.
     */
    lateinit var binding: LocationFragmentBinding

    /**
     * Read from the ARG_KEY_PARAMS argument in onActivityCreated. The lazy factory captures it on
     * first use, so viewModel must not be read before that assignment, or the lateinit read
     * throws.
     */
    lateinit var params: LocationParams
    /**
     * Created in setToolbarUI only when search is wired. While it is null, updateSearchList is a
     * no-op.
     */
    var searchAdapter: SearchAdapter? = null

    /**
     * Child fragment that holds the entries list. onActivityCreated finds or creates it, and its
     * adapter supplies the positions used for list highlighting and favourite edits.
     */
    var sliderFragment: LocationSliderFragment? = null
    /**
     * Found or added under R.id.map by setMap. onContentOffsetChanged shifts its mapView.
     */
    var mapFragment: LocationMapFragment? = null
    /**
     * Non-null when the screen sits inside draggable content. It is cast to DraggableContent,
     * whose state drives the toolbar, the FAB and back handling. The setter has its own JVM name
     * so that it does not clash with the overriding setDraggableContentHolder method.
     */
    @set:JvmName("assignDraggableContentHolder") var draggableContentHolder: DraggableContentHolder? = null
    /**
     * When set, results for request code 14 go to it instead of finishing the activity with them.
     */
    @set:JvmName("assignResultListener") var resultListener: ResultListener? = null
    /**
     * Either the layout's own toolbar or the draggable host's toolbar. setToolbarUI hides
     * whichever was held before it swaps.
     */
    var toolbar: CustomToolbar? = null
    /**
     * Assigned in onMapReady and null until then. setupObservers, getSafeGoogleMap and
     * onContentOffsetChanged check it, while moveCamera and setMapListeners assert it with !!.
     */
    var googleMap: LocationMap? = null

    /**
     * Together with mapLoading this gives isMapAvailable. setMap clears it and sets loading,
     * onMapReady sets it, and onMapLoaded clears loading.
     */
    var mapReady = false
    /**
     * True from the async load request in setMap until onMapLoaded. While it holds,
     * moveCameraToBounds defers the move through a load callback.
     */
    var mapLoading = false

    /**
     * Cancelled in onViewStateChanged whenever the draggable state drops to -1, 0 or 1.
     */
    val scope = Scopes.newScope()
    /**
     * Lazy because params exists only after onActivityCreated. The factory receives this fragment
     * and the search repository stack built on the application context.
     */
    val viewModelFactory by lazy {
        val context = COMLibApp.getContext()
        LocationViewModelFactory(
            this,
            LocationSearchRepository(PlacesRepository(PlacesDataSource(context)), SearchHistoryStore()),
            MarkerIconFactory(),
            params,
            LocationResources()
        )
    }
    /**
     * ViewModelProvider scopes the instance to this fragment and consults the factory only when no
     * instance exists yet, so a recreated fragment gets the same view model back.
     */
    val viewModel: LocationViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[LocationViewModel::class.java]
    }

    /**
     * Holds the markers last passed to setMarkers. List selections and favourite deletion search
     * it by position and by localised title.
     */
    val markers = ArrayList<MapMarker>()

    /**
     * Base value in getMapButtonsBottomMargin. It is lazy because resources need an attached
     * context.
     */
    val mapButtonsMarginBottom by lazy {
        resources.getDimensionPixelSize(R.dimen.location_buttons_margin_bottom)
    }

    init {
        // Used as the tag for most log calls here. The search-cancel and state-restore steps log
        // under LocationViewModel instead.
        logTag = "LocationFragment"
    }

    /**
     * Attaches every observer the current mode needs and sets the map listeners. onResume and
     * onMapReady both call it, whichever comes last.
     */
    fun setupObservers() {
        // The early return covers two cases: the map is not ready yet, which setMapListeners
        // needs, or observers are already attached, with focusedMarkerInfoData standing for the
        // whole set. onPause removes that observer, so the next onResume attaches everything
        // again.
        if (googleMap == null || viewModel.focusedMarkerInfoData.hasObservers()) return

        AppLog.info(logTag, "setupObservers", "Setting up observers")
        viewModel.mapEntries.observe(this, MapEntriesObserver(this))
        viewModel.focusedMarkerInfoData.observe(this, FocusedMarkerInfoObserver(this))
        if (viewModel.isSearchEnabled()) {
            // The search observers use viewLifecycleOwner, while the others use the fragment
            // itself. onPause removes each one with the same owner.
            viewModel.searchPredictions.observe(viewLifecycleOwner, Observer(SearchPredictionsHandler(this)))
            viewModel.searchState.observe(viewLifecycleOwner, Observer(SearchStateHandler(this)))
        }

        // Mode numbers follow the names logged in onActivityCreated: 0 current location, 1
        // favourite locations, 2 location on map, 3 received location on map, 4 participants on
        // map. Each branch here must stay mirrored in onPause.
        when (params.mode) {
            0 -> {
                viewModel.selectedEntry.observe(this, SelectedEntryObserver(this))
                observeCurrentLocation(false)
                observeFavoriteState()
                // Modes 0 and 2 take map clicks and info window clicks. The other modes install
                // only the camera idle listener.
                setMapListeners(true, true)
            }

            1 -> {
                viewModel.favoriteLocations.observe(this, FavoritesObserver(this))
                observeFavoriteState()
                setMapListeners(false, false)
            }

            2 -> {
                viewModel.selectedEntry.observe(this, SelectedEntryObserver(this))
                // Mode 2 is the only mode that passes focusOnUpdate as true to
                // CurrentLocationObserver.
                observeCurrentLocation(true)
                observeFavoriteState()
                setMapListeners(true, true)
            }

            3 -> {
                observeCurrentLocation(false)
                observeFavoriteState()
                val context = context
                // If the fragment is detached at this moment, the observer is skipped rather than
                // built without a context.
                if (context != null) {
                    viewModel.receivedLocation.observe(viewLifecycleOwner, ReceivedLocationObserver(this, context))
                }
                // Mode 3 observes selections only when the received address is judged invalid.
                // setToolbarUI uses the same check to switch search to the received-address flow.
                if (LocationUtils.isInvalidLocation(3, params.receivedAddress)) {
                    viewModel.selectedEntry.observe(this, SelectedEntryObserver(this))
                }
                setMapListeners(false, false)
            }

            4 -> {
                observeCurrentLocation(false)
                val context = context
                if (context != null) {
                    viewModel.participants.observe(this, ParticipantsObserver(this, context))
                }
                setMapListeners(false, false)
            }

            else -> AppLog.report(IllegalStateException("Unknown location mode = ${params.mode}"))
        }
    }

    /**
     * The slider is considered only outside mode 0, and only on a tablet or in landscape. With
     * checkEntries it also needs a slider that holds at least one entry. Example: mode 1 on a
     * portrait phone gives false whatever the entries; mode 2 on a tablet with checkEntries and an
     * empty list also gives false.
     */
    fun canShowSlider(checkEntries: Boolean): Boolean {
        if (!params.isMode(0) && (DeviceUtils.isTablet() || DisplayUtils.isLandscape(context))) {
            if (checkEntries) {
                val slider = sliderFragment
                if (slider == null || slider.entriesAdapter.entries.size <= 0) return false
            }
            return true
        }
        return false
    }

    /**
     * Recomputes two offsets from getMapButtonsBottomMargin. The buttons container's bottom margin
     * leaves out the container itself. The map padding includes the container's height, so the
     * map's own controls sit above both. Slider animations, layout passes and visibility changes
     * call it.
     */
    fun updateMapButtonsPaddingBottom() {
        val mapBtnsLayoutParams = binding.rlButtonsContainer.layoutParams as RelativeLayout.LayoutParams

        // apply returns the computed margin unchanged after writing it into the params, so the
        // logged value is the applied one.
        val newMapBtnsLayoutValue = getMapButtonsBottomMargin(includeSlidingPanel = false).apply {
            mapBtnsLayoutParams.bottomMargin = this
        }

        AppLog.debug(logTag, "updateMapButtonsPaddingBottom.apply", "Map Buttons PaddingBottom=[$newMapBtnsLayoutValue]")

        // Reassigning layoutParams makes the view request a new layout. Changing the object's
        // fields alone would not.
        binding.rlButtonsContainer.layoutParams = mapBtnsLayoutParams

        googleMap?.let {
            val newMapTrademarkValue = getMapButtonsBottomMargin(includeSlidingPanel = true)

            AppLog.debug(logTag, "updateMapTrademarkBottom.let", "Map Trademark PaddingBottom=[$newMapTrademarkValue]")
            // The action bar height is the first value passed to the map delegate's setPadding,
            // and the trademark offset is the second.
            val actionBarSize = resources.getDimensionPixelSize(
                ThemeResolver.getResourceId(android.R.attr.actionBarSize)
            )
            // A RemoteException from the map delegate is rethrown unchecked as
            // RemoteCallException. Every delegate call in this class follows the same pattern.
            try {
                it.delegate.setPadding(actionBarSize, newMapTrademarkValue)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
    }

    override fun onPermissionsResult(permissions: HashMap<String, Boolean>) {
        // An empty result map is dropped without dispatch.
        if (permissions.isEmpty()) return
        PermissionUtils.dispatchResult(permissions, this)
    }

    override fun onSliderSettled(fromYValue: Float, toYValue: Float) {
        // Settling and dragging both slide the map buttons from the old to the new slider offset
        // through animateSliderOffset.
        animateSliderOffset(fromYValue, toYValue)
    }

    /**
     * Despite its name, this toggles the search result views: the loading spinner, the results
     * list and the no-results text, each on its own flag.
     */
    fun setMapButtonsVisibility(showResults: Boolean, showLoading: Boolean, showNoResults: Boolean) {
        binding.pbLocationLoading.visibility = if (showLoading) View.VISIBLE else View.GONE
        binding.lvLocationSearchResult.visibility = if (showResults) View.VISIBLE else View.GONE
        binding.tvNoLocationResults.visibility = if (showNoResults) View.VISIBLE else View.GONE
    }

    /**
     * Acts only when the toolbar query is empty, and returns early when there is no toolbar or the
     * query is null. If the stored search term differs, it is written back into the toolbar; if it
     * is empty too, the search action view is expanded instead. Example: input "" and stored
     * "cafe" restores "cafe"; input "" and stored "" just opens search.
     */
    fun updateSearchInput() {
        val toolbar = toolbar ?: return
        val input = toolbar.getSearchQuery() ?: return

        if (input.isNotEmpty()) {
            AppLog.debug(logTag, "updateSearchInput", "Not restoring because search input isn't empty.")
            return
        }

        if (input != viewModel.searchTerm()) {
            AppLog.debug(logTag, "updateSearchInput", "Restoring user's search query with=[${viewModel.searchTerm()}]")
            toolbar.setSearchQuery(viewModel.searchTerm())
        } else {
            AppLog.debug(logTag, "updateSearchInput", "Restoring/Opening search query.")
            // The !! relies on location_menu, which setToolbarUI inflates, containing
            // action_search.
            toolbar.findMenuItem(R.id.action_search)!!.expandActionView()
        }
    }

    /**
     * Replaces the adapter's items wholesale and redraws the whole list. The query is used only in
     * the log.
     */
    fun updateSearchList(query: String, list: List<SearchPrediction>) {
        searchAdapter?.apply {
            AppLog.debug(logTag, "updateSearchList.apply", "Updating search adapter with ${list.size} predictions for query=[$query].")
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Enables the toolbar send action unless params hide it, and drives the FAB the opposite way.
     * enable=true calls updateFabVisibility(false), which shows the FAB only if its other
     * conditions hold; enable=false always hides it.
     */
    fun updateSendButtons(enable: Boolean) {
        AppLog.debug(logTag, "updateSendButtons", "Requesting to ${if (enable) "show" else "hide"} send buttons.")

        if (!params.hideSendAction) {
            toolbar?.setMenuItemEnabled(R.id.action_done, enable)
        }

        updateFabVisibility(!enable)
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only reason 1 is acted on, and it sets the selected-from-list flag to true. List taps in
        // onLocationEntrySelected set the flag to false.
        if (reason != 1) return
        viewModel.setSelectedFromList(true)
    }

    /**
     * Handles a tap on a slider entry by entry type, then moves the adapter highlight. Types -1, 3
     * and 5 become a new selected entry in the view model. Type 0 refocuses the current location.
     * Type 1 opens the favourites screen for a result. Types 2, 4 and 6 focus an existing marker
     * and pan to it.
     */
    override fun onLocationEntrySelected(mapEntryLocation: MapEntryLocation, position: Int) {
        viewModel.setSelectedFromList(false)
        when (mapEntryLocation.getType()) {
            -1, 3, 5 -> {
                val vm = viewModel
                val type = mapEntryLocation.getType()
                val location = mapEntryLocation.getLocation()!!
                // The !! on the location assumes that these entry types always carry coordinates.
                // The entry is rebuilt through the view model's converter, so observers of
                // selectedEntry receive a fresh entry object.
                val entry = vm.createEntry(location, vm.entryConverter.convert(mapEntryLocation), mapEntryLocation.getType(), false)
                vm.selectedEntry.postValue(EntrySelection(type, entry))
            }

            0 -> {
                tempMarker = null

                // Clearing the selection and then reposting the same state with focusRequested set
                // notifies currentLocation observers again, even though the position itself has
                // not changed.
                viewModel.selectedEntry.postValue(null)
                val currentLocation = viewModel.currentLocation
                // The !! requires a current location state to have been posted before the
                // current-location entry can be tapped.
                val state = currentLocation.value!!
                state.focusRequested = true
                currentLocation.postValue(state)
            }

            1 -> {
                val context = context
                if (context != null) {
                    val intent = IntentProvider.get().openFavoriteLocation(
                        context,
                        params.accountId,
                        params.chatTheme,
                        params.mode,
                        params.groupUri
                    )
                    // onActivityResult checks request code 14 and forwards the chosen favourite as
                    // this screen's result.
                    startActivityForResult(intent, 14)
                }
            }

            2, 4, 6 -> {
                val context = requireContext()

                // The lazy sequence stops at the first marker that matches both the position and
                // the localised title. If none matches, focus stays unchanged but the camera still
                // moves to the entry.
                val marker = markers.asSequence()
                    .filter(MarkerPositionMatcher(mapEntryLocation))
                    .filter(MarkerTitleMatcher(mapEntryLocation, context))
                    .firstOrNull()
                if (marker != null) {
                    setCurrentFocusedMarker(marker)
                }

                val mPosition = mapEntryLocation.getLocation()!!
                // Reuses the current zoom so that only the position changes. The !! requires a
                // ready map.
                val zoomValue = googleMap!!.getCameraPosition().zoom
                moveCamera(mPosition, zoomValue, isAnimation = true)
            }

            else -> {
                AppLog.report(IllegalStateException("Unknown location mode = ${mapEntryLocation.getType()}"))
            }
        }

        // Notifying both the old and the new position repaints only the two rows whose highlight
        // changed. When they are equal, the same row is refreshed twice.
        sliderFragment?.let {
            val adapter = it.entriesAdapter
            val previousPosition = adapter.selectedPosition
            adapter.selectedPosition = position
            adapter.notifyItemChanged(previousPosition)
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Routes dialog callbacks first by dialog id, then by button or menu action id. Every id
     * handled here returns true, except an unknown action in the map layer branch, which returns
     * false. Ids not listed fall through to the base class.
     */
    override fun onDialogResult(id: String, actionId: String, data: DialogBundle): Boolean {
        when (id) {
            "com.ixvano.android.msg.LOCATION_ADD_FAVORITE_LOCATION" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == actionId) {
                    // The negative button on the add dialog only hides the keyboard that the
                    // auto-focused input opened.
                    KeyboardUtils.hide(view)
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    val favoriteTitle = data.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT") as String

                    // Blank names, including names of only whitespace, show a warning and save
                    // nothing.
                    if (favoriteTitle.isBlank()) {
                        Snackbar.make(view!!, R.string.location_favorites_empty_name_warning, Snackbar.LENGTH_SHORT).show()
                        return true
                    }

                    // Each of these three checks fails an assertion and still returns true, so a
                    // missing focus drops the save rather than passing the result to the base
                    // handler.
                    val entry = viewModel.focusedMarkerInfo()
                    if (entry == null) {
                        Assertions.fail("Invalid focusedMarkerInfo")
                        return true
                    }

                    val marker = focusedMarker
                    if (marker == null) {
                        Assertions.fail("Invalid focusedMarker")
                        return true
                    }

                    val title = marker.title
                    if (title == null) {
                        Assertions.fail("Invalid title")
                        return true
                    }

                    // The place is rebuilt from the focused marker, named from the typed text, and
                    // given an address resolved from the entry type, position and marker title.
                    // The false flag on updateFavorite is the add or rename path; the delete paths
                    // pass true.
                    val place = LocationUtils.getPlaceFromMarker(marker)
                    place.setName(favoriteTitle)
                    val vm = viewModel
                    place.setAddress(vm.getAddress(entry.type, marker.position, title))

                    viewModel.updateFavorite(place, false)
                }
                return true
            }

            "com.ixvano.android.msg.LOCATION_EDIT_FAVORITE_LOCATION" -> {
                // An empty bundle or a dismiss leaves nothing to act on.
                if (data.bundle.isEmpty() || actionId == "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS") return true

                // onEditFavoriteLocation stored this position in both menu items' params.
                val position = (data.get("com.ixvano.android.msg.POSITION") as Number).toInt()

                var selected: MapEntryLocation? = null
                sliderFragment?.let {
                    val entries = it.entriesAdapter.entries
                    // Out-of-range positions leave selected null. Example: position 5 with five
                    // entries fails the upper bound.
                    if (position > -1 && position < entries.size) {
                        selected = entries[position] as MapEntryLocation
                    }
                }
                val entry = selected as MapEntryFavoriteLocation

                // Rename opens a second dialog pre-filled with the current name. The position is
                // carried in the save button's params so the LOCATION_RENAME_FAVORITE_LOCATION
                // branch can find the entry again.
                if ("com.ixvano.android.msg.LOCATION_RENAME" == actionId) {
                    val selectedTitle = entry.name!!
                    val bundle = DialogBundle(Bundle())
                    bundle.putInt("com.ixvano.android.msg.POSITION", position)
                    val dialogParams = DialogBundle(Bundle())
                    val dialogExtras = DialogBundle(Bundle())
                    val buttons = ArrayList<DialogButton>()
                    val menuItems = ArrayList<DialogMenuItem>()
                    val title = R.string.location_rename.toString()

                    val input = InputFieldBuilder()
                    input.text = selectedTitle
                    input.hint = R.string.dialog_location_favorite_placeholder.toString()
                    input.autoFocus = true
                    val inputField = input.build()

                    val saveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                    saveButton.text = R.string.dialog_save.toString()
                    saveButton.params = bundle
                    buttons.add(saveButton.build())

                    WmcDialogHelper.show(
                        this,
                        DialogParams(
                            "com.ixvano.android.msg.LOCATION_RENAME_FAVORITE_LOCATION", false, true, false,
                            title, "", false, buttons, menuItems, dialogParams, dialogExtras, null, inputField
                        )
                    )
                    return true
                }

                if ("com.ixvano.android.msg.LOCATION_DELETE" == actionId) {
                    val context = requireContext()
                    // The matching map marker is removed at once, by the same position and title
                    // matchers used for list taps, before the view model removes the favourite.
                    markers.asSequence()
                        .filter(MarkerPositionMatcher(entry))
                        .filter(MarkerTitleMatcher(entry, context))
                        .firstOrNull()
                        ?.remove()

                    viewModel.updateFavorite(viewModel.toPlace(entry), true)
                }
                return true
            }

            "com.ixvano.android.msg.LOCATION_SELECT_MAP_LAYER" -> {
                // Each layer is applied to the live map and stored under MAP_TYPE_KEY. onMapReady
                // reads that key back with a default of 1, so the choice survives recreation.
                // Action map gives 1, satellite gives 2 and hybrid gives 4.
                when (actionId) {
                    "com.ixvano.android.msg.LOCATION_MAP" -> {
                        googleMap?.setMapType(1)
                        viewModel.savedStateHandle.set("MAP_TYPE_KEY", 1)
                    }

                    "com.ixvano.android.msg.LOCATION_SATELLITE" -> {
                        googleMap?.setMapType(2)
                        viewModel.savedStateHandle.set("MAP_TYPE_KEY", 2)
                    }

                    "com.ixvano.android.msg.LOCATION_HYBRID" -> {
                        googleMap?.setMapType(4)
                        viewModel.savedStateHandle.set("MAP_TYPE_KEY", 4)
                    }

                    else -> return false
                }
                return true
            }

            "com.ixvano.android.msg.LOCATION_IMPROVE_PROVIDER" -> {
                // Only the positive button opens the system location settings. Any other action
                // simply consumes the result.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == actionId) openLocationSettings()
                return true
            }

            "com.ixvano.android.msg.LOCATION_RENAME_FAVORITE_LOCATION" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    val favoriteTitle = data.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT") as String

                    if (favoriteTitle.isBlank()) {
                        Snackbar.make(view!!, R.string.location_favorites_empty_name_warning, Snackbar.LENGTH_SHORT).show()
                        return true
                    }

                    // The position comes from the save button's params, set when the rename dialog
                    // was built from the edit menu.
                    val position = (data.get("com.ixvano.android.msg.POSITION") as Number).toInt()
                    val slider = sliderFragment
                    if (slider != null) {
                        val entries = slider.entriesAdapter.entries
                        var entry: MapEntryLocation? = null
                        if (position > -1 && position < entries.size) {
                            entry = entries[position] as MapEntryLocation
                        }
                        // A position that no longer fits the list ends quietly without saving.
                        if (entry == null) return true

                        // toPlace keeps the entry's coordinates; only the name is replaced before
                        // the update.
                        val newCalculatedPlace = viewModel.toPlace(entry)
                        newCalculatedPlace.setName(favoriteTitle)
                        viewModel.updateFavorite(newCalculatedPlace, false)
                    }
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == actionId) {
                    KeyboardUtils.hide(view)
                }
                return true
            }

            "com.ixvano.android.msg.LOCATION_IS_NOT_ENABLE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    openLocationSettings()
                }
                return true
            }

            "com.ixvano.android.msg.LOCATION_SEARCH_UNAVAILABLE" -> {
                // Consumed with no further action.
                return true
            }
        }
        return super.onDialogResult(id, actionId, data)
    }

    /**
     * Ignores null and the holder already held, so repeated calls do not rebuild the toolbar. A
     * new holder shows the touch interceptor unless its state is 3, and setToolbarUI then moves
     * the toolbar to the holder's host.
     */
    override fun setDraggableContentHolder(holder: DraggableContentHolder?) {
        if (holder == null || holder == draggableContentHolder) return
        AppLog.debug(logTag, "setDraggableContentHolder", "Updating draggable content holder and related UI.")
        draggableContentHolder = holder
        setLoadingVisibility((holder as DraggableContent).state != 3)
        setToolbarUI(params)
    }

    override fun onTechnologyChanged(technology: Technology?, settings: TechnologySettings?) {
        // The view model is updated first, and then onSendFabAvailable restyles the FAB from
        // CURRENT_TECH_KEY and CURRENT_TECH_SETTINGS_KEY in the saved state handle.
        viewModel.onTechnologyChanged(technology, settings)
        onSendFabAvailable()
    }

    override fun onMapLoaded() {
        AppLog.info(logTag, "onMapLoaded", "Map is loaded.")
        // Clearing this lets moveCameraToBounds move the camera directly instead of deferring the
        // move. isMapAvailable stays true through mapReady.
        mapLoading = false
    }

    /**
     * Shows a menu dialog with rename and delete items. Both items carry the entry position in
     * their params, which the LOCATION_EDIT_FAVORITE_LOCATION branch of onDialogResult reads back.
     */
    override fun onEditFavoriteLocation(mapEntryLocation: MapEntryFavoriteLocation, position: Int) {
        viewModel.setSelectedFromList(false)

        val bundle = DialogBundle(Bundle())
        bundle.putInt("com.ixvano.android.msg.POSITION", position)
        val dialogParams = DialogBundle(Bundle())
        val dialogExtras = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val menuItems = ArrayList<DialogMenuItem>()
        val title = R.string.location_favorite_action.toString()

        val renameItem = MenuItemBuilder("com.ixvano.android.msg.LOCATION_RENAME")
        renameItem.text = R.string.location_rename.toString()
        renameItem.params = bundle
        menuItems.add(renameItem.build())

        val deleteItem = MenuItemBuilder("com.ixvano.android.msg.LOCATION_DELETE")
        deleteItem.text = R.string.location_favorite_action_delete.toString()
        deleteItem.params = bundle
        menuItems.add(deleteItem.build())

        WmcDialogHelper.show(
            this,
            DialogParams(
                "com.ixvano.android.msg.LOCATION_EDIT_FAVORITE_LOCATION", true, true, false,
                title, "", false, buttons, menuItems, dialogParams, dialogExtras, null, null
            )
        )
    }

    override fun onSliderDragged(fromYValue: Float, toYValue: Float) {
        animateSliderOffset(fromYValue, toYValue)
    }

    override fun onSearchQueryChanged(searchQuery: String?) {
        // Non-empty text starts a search. Null or empty text cancels pending predictions and
        // resets the search state to 1.
        if (!searchQuery.isNullOrEmpty()) {
            viewModel.search(searchQuery, false)
        } else {
            cancelSearchRequests(true)
        }
    }

    override fun onMarkerDragEnd(marker: MapMarker) {
        // onMarkerDragStart has already shown the acquiring-address snippet. Here only the final
        // position is handed to the view model.
        AppLog.debug(logTag, "onMarkerDragEnd", MarkerDebug.describe(marker))

        viewModel.onPositionChanged(marker.position)
    }

    /**
     * When the slider cannot show, margins are refreshed right away, because no slider animation
     * will refresh them. The slider's visibility animation then runs, with a callback that
     * receives show.
     */
    fun animateBottomControls(show: Boolean) {
        if (!canShowSlider(false)) {
            AppLog.debug(logTag, "animateBottomControls", "Sliding panel not visible. Updating bottom margins.")
            updateMapButtonsPaddingBottom()
        }

        VisibilityAnimator().animate(binding.locationPickerSlider, false, BottomControlsCallback(this, show))
    }

    /**
     * The FAB shows only when it is not asked to hide and all of these hold: params use the send
     * FAB, a draggable holder exists and is not in state 3, the map is ready, and a marker is
     * focused. Any failed condition hides it. isDraggable is tested before isDraggableVisible
     * because the latter dereferences the holder with !!.
     */
    fun updateFabVisibility(shouldHide: Boolean) {
        if (!shouldHide &&
            params.useSendFab &&
            isDraggable() &&
            isDraggableVisible() &&
            mapReady &&
            focusedMarker != null
        ) {
            binding.fabShareSend.show()
            return
        }

        binding.fabShareSend.hide()
    }

    /**
     * Modes 3 and 4 keep their markers untouched. Otherwise the focused marker is removed unless
     * it is the current-location marker, and the temp marker is removed and cleared. focusedMarker
     * itself is not nulled here.
     */
    fun resetFocusedMarker(restoreEntry: Boolean) {
        if (params.isMode(4, 3)) return

        focusedMarker?.let {
            if (it != currentLocationMarker) it.remove()
        }
        tempMarker?.remove()
        tempMarker = null

        // With restoreEntry, the saved dropped pin and search prediction are cleared, the
        // selection is emptied, and the focused marker info returns to the view model's default.
        if (restoreEntry) {
            val vm = viewModel
            vm.savedStateHandle.set<Any>("DROPPED_PIN_ENTRY_KEY", null)
            vm.selectedEntry.postValue(null)
            vm.savedStateHandle.set<Any>("SEARCH_PREDICTION_KEY", null)
            vm.focusedMarkerInfoData.postValue(vm.defaultMarkerInfo())
        }
    }

    /**
     * Cancels the in-flight prediction job if one is held; a null job only gets a log line. The
     * saved search term is cleared either way, and resetSearchState also sets the search state to
     * 1.
     */
    fun cancelSearchRequests(resetSearchState: Boolean) {
        val vm = viewModel
        val searchJob = vm.searchJob
        if (searchJob == null) {
            AppLog.debug("LocationViewModel", "cancelSearchRequests.let", "Could not cancel Search Prediction requests. Already received.")
        } else {
            searchJob.request.job.cancel(null)
            AppLog.debug("LocationViewModel", "cancelSearchRequests.let.also", "Canceled Search Prediction requests.")
        }
        vm.savedStateHandle.set("SEARCH_TERM_KEY", "")
        if (resetSearchState) {
            vm.setSearchState(1)
        }
    }

    /**
     * Returns at once if either fine or coarse location is granted. Otherwise it requests both
     * with request code 56. In the result, coarse is checked first and fine only when coarse was
     * denied, and either grant is enough to request the current location.
     */
    fun ensureLocationPermission() {
        if (PermissionUtils.hasPermission("android.permission.ACCESS_FINE_LOCATION") ||
            PermissionUtils.hasPermission("android.permission.ACCESS_COARSE_LOCATION")
        ) return

        AppLog.debug(logTag, "ensureLocationPermission", "Requesting Location Permission.")
        val permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        PermissionUtils.requestPermissions(
            56,
            activity,
            object : PermissionRequest(this, permissions) {
                override fun onPermissionRequestResult(requestedPermissions: Map<String, Boolean>, fragment: BaseFragment) {
                    // The !! assumes the result map holds an entry for each of the two requested
                    // permissions.
                    val coarseGranted = requestedPermissions["android.permission.ACCESS_COARSE_LOCATION"]!!
                    if (!coarseGranted) {
                        val fineGranted = requestedPermissions["android.permission.ACCESS_FINE_LOCATION"]!!
                        if (!fineGranted) {
                            AppLog.warn(
                                logTag,
                                "ensureLocationPermission.onPermissionRequestResult",
                                "No Location Permission granted."
                            )
                            return
                        }
                    }

                    AppLog.debug(
                        logTag,
                        "ensureLocationPermission.onPermissionRequestResult",
                        "Permission granted. Updating current location."
                    )

                    val vm = viewModel
                    vm.locationSource.requestCurrentLocation(CurrentLocationCallback(vm))
                }
            },
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
    }

    /**
     * Sums the base margin, the slider's current height when the slider is visible, and, with
     * includeSlidingPanel, the buttons container's height when it is visible. Example: base 16,
     * slider visible at 200, container visible at 48 gives 216 without the flag and 264 with it.
     */
    fun getMapButtonsBottomMargin(includeSlidingPanel: Boolean): Int {
        val extraMarginToFixRedWMCBottomView = if (includeSlidingPanel) {
            if (ViewUtils.isVisible(binding.rlButtonsContainer)) binding.rlButtonsContainer.height else 0
        } else 0

        return if (!ViewUtils.isVisible(binding.locationPickerSlider)) {
            mapButtonsMarginBottom + extraMarginToFixRedWMCBottomView
        } else {
            binding.locationPickerSlider.currentHeight + extraMarginToFixRedWMCBottomView + mapButtonsMarginBottom
        }
    }

    /**
     * Logs and returns null instead of throwing. moveCameraToBounds relies on this, while
     * moveCamera and setMapListeners use googleMap with !!.
     */
    fun getSafeGoogleMap(): LocationMap? {
        if (googleMap == null) {
            AppLog.debug(logTag, "getSafeGoogleMap", "Map isn't available, returning.")
            return null
        }
        return googleMap
    }

    /**
     * Without a current-location marker, the provider status decides which prompt appears,
     * defaulting to 1 when no status has arrived, and a saved flag records the request. With a
     * marker, the selection is cleared and focusMarker resets other focus and animates to it at
     * the current zoom.
     */
    fun onCurrentLocationClicked() {
        val selectedMarker = currentLocationMarker
        if (selectedMarker == null) {
            val providerStatus = viewModel.providerStatus.value
            handleLocationStatus(if (providerStatus != null) (providerStatus.content as Number).toInt() else 1)
            viewModel.savedStateHandle.set("HAS_GO_TO_CURRENT_LOCATION_BEEN_REQUESTED_KEY", true)
            return
        }

        viewModel.selectedEntry.postValue(null)

        focusMarker(selectedMarker, googleMap!!.getCameraPosition().zoom, true)
    }

    /**
     * Counts as pending unless the search state is exactly 0, so a null state is pending too.
     * Either favourite name dialog on screen also counts.
     */
    override fun hasPendingInteraction(): Boolean {
        val value = viewModel.searchState.value
        return value == null || value != 0 ||
            WmcDialogHelper.isShowing(this, "com.ixvano.android.msg.LOCATION_ADD_FAVORITE_LOCATION") ||
            WmcDialogHelper.isShowing(this, "com.ixvano.android.msg.LOCATION_RENAME_FAVORITE_LOCATION")
    }

    fun handleLocationStatus(locationStatus: Int) {
        // 0 warns that no address could be acquired, 1 shows the location-not-enabled dialog, 2
        // shows the improve-provider dialog, and 4 requests permission. Any other value, such as
        // 3, does nothing.
        when (locationStatus) {
            0 -> Snackbar.make(view!!, R.string.location_unable_acquire_address, Snackbar.LENGTH_SHORT).show()
            1 -> LocationUtils.showLocationNotEnabledDialog(this)
            2 -> LocationUtils.showImproveProviderDialog(this)
            4 -> ensureLocationPermission()
        }
    }

    /**
     * A null item collapses the toolbar search and returns true. A real item without an action
     * view is left unhandled. Otherwise the keyboard is hidden from that view and the search state
     * goes to 0.
     */
    fun handleSearchBack(menuItem: MenuItem?): Boolean {
        if (menuItem == null) {
            toolbar?.collapseSearch()
            return true
        }

        if (menuItem.actionView == null) return false

        AppLog.debug(logTag, "handleOnBackKeyPressedWhenSearching", "Collapsing search input. Requesting to hide keyboard")
        KeyboardUtils.hide(menuItem.actionView)

        viewModel.setSearchState(0)
        return true
    }

    /** A favourite picked on the favourites screen (request 14) is this screen's pick. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful request 14 that carries data is forwarded. The listener takes it if
        // set; otherwise the activity finishes with the same data.
        if (requestCode != 14 || resultCode != Activity.RESULT_OK || data == null) return
        resultListener?.onResult(14, data) ?: activity?.run {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun setResultListener(listener: ResultListener?) {
        resultListener = listener
    }

    /**
     * Builds the send-location intent from the focused marker and returns it as the screen's
     * result. Analytics are recorded and focus is reset on the way. Nothing happens without a
     * focused marker.
     */
    fun shareFocusedLocation() {
        val marker = focusedMarker ?: return

        val position = marker.position
        // The !! requires focused marker info to exist whenever a marker is focused.
        val locationType = viewModel.focusedMarkerInfo()!!.type
        val latitude = position.latitude
        val longitude = position.longitude
        val locationUrl = LocationUtils.getLocationUrl(latitude, longitude)
        // The address comes from the current location's state for the current-location marker, or
        // from the stored favourite with identical coordinates in mode 1. Otherwise the title is
        // used when it matches the address pattern, and a simplified name or coordinates when it
        // does not.
        val locationAddress: String? = if (focusedMarker == currentLocationMarker) {
            viewModel.currentLocation.value!!.address
        } else if (params.isMode(1)) {
            val place = LocationUtils.getPlaceFromMarker(marker)
            // Exact double equality matches a favourite only when its coordinates are identical to
            // the marker's. No match gives a null address.
            viewModel.favoritePlaces.firstOrNull {
                it.latitude == place.latitude && it.longitude == place.longitude
            }?.address
        } else {
            var name = marker.title
            if (TextUtils.isEmpty(name) || !LocationConstants.addressPattern.matcher(name).matches()) {
                name = LocationUtils.getLocationSimplifiedNameOrCoordinates(name, latitude, longitude)
            }
            name
        }
        // The preview image is sized by the chat dimensions so that it fits the chat bubble layout
        // these dimens define.
        val width = resources.getDimensionPixelSize(R.dimen.chat_ft_width)
        val height = resources.getDimensionPixelSize(R.dimen.chat_ft_height)
        val mapsPreview = LocationUtils.getPreviewUrl(position.latitude, position.longitude, width, height)

        val locationIntent = Intent().apply {
            action = "com.ixvano.android.msg.intent.action.ACTION_SEND_LOCATION"
            putExtra("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE", locationType)
            putExtra("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE", latitude)
            putExtra("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE", longitude)
            // Precision is always sent as 0.
            putExtra("com.ixvano.android.msg.intent.extra.LOCATION_PRECISION", 0f)
            putExtra("com.ixvano.android.msg.intent.extra.LOCATION_NAME", marker.title)
            putExtra("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_ADDRESS", locationAddress)
            putExtra("com.ixvano.android.msg.intent.extra.LOCATION_URL", locationUrl)
            putExtra("com.ixvano.android.msg.intent.extra.LOCATION_PREVIEW_URL", mapsPreview)
        }

        // Reads the type back from the built intent for the analytics event. The default of 0
        // would apply only if the extra were missing.
        val intentLocationType = locationIntent.getIntExtra("com.ixvano.android.msg.intent.extra.EXTRA_LOCATION_TYPE", 0)
        val holder = draggableContentHolder
        val data: ReportGenericData = AnalyticsEvents.createShareLocationStartEvent(
            "chat-thread-share-area",
            if (holder != null) (holder as DraggableContent).state else -1,
            intentLocationType,
            (ChatManager.getInstance() as ChatManagerImpl).sessionId
        )
        AnalyticsManager.getInstance().track(data)

        // resetFocusedMarker does not null focusedMarker, so it is cleared just below. The
        // current-location marker stays referenced because it is never removed from the map.
        resetFocusedMarker(true)

        if (focusedMarker != currentLocationMarker) {
            focusedMarker = null
        }

        val listener = resultListener
        if (listener != null) {
            listener.onResult(14, locationIntent)
        } else {
            // The !! requires an attached activity when no result listener is set.
            activity!!.apply {
                setResult(Activity.RESULT_OK, locationIntent)
                finish()
            }
        }
    }

    /**
     * Intermediate drag positions are ignored; only the start and the end of a drag matter.
     */
    override fun onMarkerDrag(marker: MapMarker) = Unit

    /**
     * True from the moment loading starts, not only once the map is ready.
     */
    fun isMapAvailable(): Boolean = mapLoading || mapReady

    /**
     * Stores the theme in params, then tints the toolbar and, for dark themes only, the status
     * bar. Without a map, only the no-map view's update button is tinted. With a map, the map
     * buttons, loading spinner and slider entries are tinted.
     */
    override fun applyChatTheme(chatTheme: ChatTheme) {
        val useLightTheme = ThemeResolver.getBoolean(R.attr.useLightTheme)

        params.chatTheme = chatTheme

        toolbar?.applyTheme(chatTheme, useLightTheme)
        if (!useLightTheme) UiUtils.setStatusBarColor(activity!!, chatTheme.primaryDarkColor)

        if (!isMapAvailable()) {
            binding.locationNoMapAvailable.btnUpdate.setBackgroundColor(
                chatTheme.getColorStateList(requireContext(), R.attr.buttonPrimaryColorSelector)
            )
            return
        }

        val iconTint = chatTheme.getIconTint()
        ImageViewCompat.setImageTintList(binding.ivButtonLayers, iconTint)
        ImageViewCompat.setImageTintList(binding.ivButtonNavigate, iconTint)
        ImageViewCompat.setImageTintList(binding.ivButtonCurrentLocation, iconTint)

        binding.pbLocationLoading.indeterminateDrawable?.setColorFilter(chatTheme.colorFilter)

        val slider = sliderFragment
        // Slider colours are updated only while the slider fragment is alive.
        if (slider != null && UiUtils.isFragmentAlive(slider)) {
            val colors = chatTheme.entriesColors()
            val adapter = slider.entriesAdapter
            adapter.colors = colors
            adapter.notifyEntriesChanged(adapter.entries.size, 1)
        }
    }

    /**
     * Toggles only the touch interceptor view. setDraggableContentHolder, onViewStateChanged and
     * setMapNotAvailableUi decide when.
     */
    fun setLoadingVisibility(isLoading: Boolean) {
        binding.svTouchInterceptor.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Puts the acquiring-address snippet on the dragged marker before showing its info window, so
     * the window opens with that text.
     */
    override fun onMarkerDragStart(marker: MapMarker) {
        val delegate = marker.delegate
        AppLog.debug(logTag, "onMarkerDragStart", MarkerDebug.describe(marker))

        val snippet = getString(R.string.location_acquiring_address)
        try {
            delegate.setSnippet(snippet)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            delegate.showInfoWindow()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    /**
     * A zero-duration translation with fillAfter holds the buttons at deltaY. The view's layout
     * position does not change, so margins are still computed from the untranslated view.
     */
    override fun moveBottomControls(deltaY: Float) {
        val mapBtnsLayoutView: View = binding.rlButtonsContainer

        val animation = TranslateAnimation(0f, 0f, deltaY, deltaY).apply {
            duration = 0
            fillAfter = true
        }

        mapBtnsLayoutView.startAnimation(animation)
    }

    /**
     * Whether a draggable holder is set. It must be checked before isDraggableVisible.
     */
    fun isDraggable(): Boolean = draggableContentHolder != null

    /**
     * Back is consumed in this order. Expanded search collapses first. A draggable in state 3
     * clears the selection and collapses, and one in state 2 hides. Otherwise the activity
     * finishes if it is alive. Returns false only when no step applies.
     */
    override fun onBackPressed(): Boolean {
        if (viewModel.isSearchEnabled()) {
            val currentToolbar = toolbar
            if (currentToolbar != null && currentToolbar.isSearchExpanded()) {
                return handleSearchBack(null)
            }
        }

        val holder = draggableContentHolder
        if (holder != null) {
            val content = holder as DraggableContent
            val state = content.state
            if (state == 3) {
                viewModel.selectedEntry.postValue(null)
                content.collapse(true)
                return true
            }
            if (state == 2) {
                content.hide(true)
                return true
            }
        }

        if (UiUtils.isActivityAlive(activity)) {
            activity!!.finish()
            return true
        }

        return false
    }

    fun isDraggableVisible(): Boolean {
        // Requires a holder because of the !!. Any state other than 3 counts as visible.
        return (draggableContentHolder!! as DraggableContent).state != 3
    }

    /**
     * Animated moves use animateCamera, and jumps use moveCamera. The !! requires a ready map.
     */
    fun moveCamera(position: LatLng, zoom: Float, isAnimation: Boolean) {
        val map = googleMap!!
        val calculatedNewPos = CameraUpdates.newLatLngZoomUpdate(position, zoom)
        if (isAnimation) map.animateCamera(calculatedNewPos) else map.moveCamera(calculatedNewPos)
    }

    override fun onSearchCollapsed() = Unit

    /**
     * Returns false while there is no map or the map is still loading. In the loading case a load
     * callback repeats the move with the same bounds. 150 is the padding passed along with the
     * bounds.
     */
    fun moveCameraToBounds(bounds: LatLngBounds): Boolean {
        val map = getSafeGoogleMap() ?: return false
        if (mapLoading) {
            AppLog.debug(logTag, "moveCameraToPosition", "Map is still loading. Adding a callback to move camera when finished.")
            map.setOnMapLoadedCallback(MoveCameraOnLoadCallback(this, bounds))
            return false
        }

        AppLog.debug(logTag, "moveCameraToPosition", "Map finished loading. Moving camera to bounds.")

        map.moveCamera(CameraUpdates.newLatLngBoundsUpdate(bounds, 150))
        return true
    }

    override fun onSearchCleared() {
        viewModel.setSearchState(0)
    }

    /**
     * Each provider status is logged by name and passed to handleLocationStatus. Location updates
     * go to CurrentLocationObserver with the given focus flag. Both use this fragment as owner, as
     * onPause expects.
     */
    fun observeCurrentLocation(focusOnUpdate: Boolean) {
        viewModel.providerStatus.observe(this, EventObserver<Int> { providerStatus ->
            AppLog.debug(logTag, "observeCurrentLocation.<init>", "Received LocationProviderStatus=[${LocationConstants.providerStatusName(providerStatus)}]")
            handleLocationStatus(providerStatus)
        })
        viewModel.currentLocation.observe(this, CurrentLocationObserver(this, focusOnUpdate))
    }

    fun observeFavoriteState() {
        // The favourite button appears selected only for state 1. The !! means a null state
        // throws.
        viewModel.favoriteState.observe(this) { index ->
            binding.ivButtonFavorites.isSelected = index!! == 1
        }
    }

    /**
     * Slides the buttons from the old to the new offset over 150 ms. When the animation ends,
     * margins are recomputed, but only while the slider is visible, so the final position comes
     * from layout rather than from the animation.
     */
    fun animateSliderOffset(fromYValue: Float, toYValue: Float) {
        val mapBtnsLayoutView: View = binding.rlButtonsContainer

        val animation = TranslateAnimation(0F, 0F, fromYValue, toYValue).apply {
            duration = 150
            isFillEnabled = true

            setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    if (ViewUtils.isVisible(binding.locationPickerSlider)) updateMapButtonsPaddingBottom()
                }
            })
        }

        mapBtnsLayoutView.startAnimation(animation)
    }

    /**
     * Falls back to a toast when no app handles the location settings intent.
     */
    fun openLocationSettings() {
        val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
        if (!ActivityUtils.startActivitySafely(this, intent)) {
            AppLog.warn(logTag, "openLocationSettings", "No application to handle intent. $intent")
            ActivityUtils.showToast(R.string.action_cant_be_started, 0, activity)
        }
    }

    /**
     * With resetMarkers, the previous focused and temp markers are cleared first while the entry
     * is kept, so only the new marker stays focused.
     */
    fun focusMarker(marker: MapMarker, zoom: Float, resetMarkers: Boolean) {
        if (resetMarkers) {
            resetFocusedMarker(false)
        }

        setCurrentFocusedMarker(marker)
        moveCamera(marker.position, zoom, isAnimation = true)
    }

    override fun onMapIdle() = Unit

    /**
     * States -1, 0 and 1 hide the FAB, stop user tracking and cancel scope work. State 2 stops
     * tracking, shows the interceptor and hides the bottom controls. State 3 hides the
     * interceptor, shows the bottom controls and starts tracking. Unknown states are only
     * reported.
     */
    override fun onViewStateChanged(oldDraggableState: Int, newDraggableState: Int) {
        AppLog.debug(
            logTag,
            "onViewStateChanged",
            "Updating DraggableState from oldState=[${DraggableStates.toName(oldDraggableState)}] to newState=[${DraggableStates.toName(newDraggableState)}]"
        )
        when (newDraggableState) {
            -1, 0, 1 -> {
                updateFabVisibility(true)
                (draggableContentHolder as DraggableContent?)?.trackUser = false
                scope.cancel()
            }

            2 -> {
                (draggableContentHolder as DraggableContent?)?.trackUser = false
                setLoadingVisibility(true)
                animateBottomControls(false)
            }

            3 -> {
                setLoadingVisibility(false)
                animateBottomControls(true)
                (draggableContentHolder as DraggableContent?)?.trackUser = true
            }

            else -> AppLog.report(IllegalArgumentException("Invalid DraggableState type=[$newDraggableState]"))
        }
    }

    /**
     * Central focus update. It records the marker, opens its info window if closed, selects it in
     * the slider, enables navigation except for the current location, enables send, and tells the
     * view model the focused place with its resolved type. A null title becomes an empty string
     * for the log and the type lookup.
     */
    fun setCurrentFocusedMarker(marker: MapMarker) {
        val title = Objects.toString(marker.title, "")
        AppLog.debug(logTag, "setCurrentFocusedMarkerChanged", "Title=$title Position=${marker.position}")

        focusedMarker = marker

        val infoWindowShown = try {
            marker.delegate.isInfoWindowShown()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        if (!infoWindowShown) {
            marker.showInfoWindow()
        }

        sliderFragment?.selectMarker(marker)

        val navigateButton: View = binding.ivButtonNavigate
        val isNotCurrentLocation = marker != currentLocationMarker
        if (ViewUtils.isVisible(navigateButton)) {
            navigateButton.isEnabled = isNotCurrentLocation
        }

        // Enabled unconditionally here. updateSendButtons on the next line can disable it again
        // while the map is not ready. The !! requires setToolbarUI to have run.
        toolbar!!.setMenuItemEnabled(R.id.action_done, true)

        updateSendButtons(mapReady && focusedMarker != null)

        val type = viewModel.resolveType(title, marker.position)
        viewModel.setFocusedPlace(title, LocationUtils.getPlaceFromMarker(marker), type)
    }

    /**
     * Main setup for each created view. params are read before anything touches viewModel, the
     * toolbar and buttons are set before the slider child is attached, and saved search and focus
     * state are restored afterwards. A layout listener finally fixes the buttons' margin once
     * sizes are known.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Map initialisation runs only on a fresh start; a restored instance skips it.
        if (savedInstanceState == null) {
            val context = context
            if (context != null) {
                LocationMapInitializer.initialize(context)
            } else {
                Assertions.fail("Invalid context")
            }
        }

        // params are set only when arguments exist. Without them, the next read of the lateinit
        // throws.
        arguments?.let { params = it.getParcelable<Parcelable>("ARG_KEY_PARAMS")!! as LocationParams }

        // Only mode 0 asks for location permission up front.
        if (params.isMode(0)) {
            ensureLocationPermission()
        }

        setToolbarUI(params)

        // false skips the availability recheck that onResume performs, but still starts map
        // loading when services are present.
        updateMapAvailability(false)

        // Sets each button's visibility and enabled state per mode, and every button gets this
        // fragment as its click listener. Example: mode 4 shows only the layers button, and mode 0
        // shows the navigate button but keeps it disabled.
        val mode = params.mode
        when (mode) {
            0 -> {
                setMapButtonsUiForMode(binding.ivButtonCurrentLocation, true, true)
                setMapButtonsUiForMode(binding.ivButtonFavorites, false, true)
                setMapButtonsUiForMode(binding.ivButtonLayers, false, true)
                setMapButtonsUiForMode(binding.ivButtonNavigate, false, false)
            }

            1 -> {
                setMapButtonsUiForMode(binding.ivButtonLayers, true, true)
                setMapButtonsUiForMode(binding.ivButtonFavorites, true, true)
                setMapButtonsUiForMode(binding.ivButtonNavigate, true, false)
                setMapButtonsUiForMode(binding.ivButtonCurrentLocation, false, true)
            }

            2 -> {
                setMapButtonsUiForMode(binding.ivButtonLayers, true, true)
                setMapButtonsUiForMode(binding.ivButtonFavorites, true, true)
                setMapButtonsUiForMode(binding.ivButtonCurrentLocation, true, true)
                setMapButtonsUiForMode(binding.ivButtonNavigate, true, false)
            }

            3 -> {
                setMapButtonsUiForMode(binding.ivButtonLayers, true, true)
                setMapButtonsUiForMode(binding.ivButtonFavorites, true, true)
                setMapButtonsUiForMode(binding.ivButtonNavigate, true, false)
                setMapButtonsUiForMode(binding.ivButtonCurrentLocation, false, true)
            }

            4 -> {
                setMapButtonsUiForMode(binding.ivButtonLayers, true, true)
                setMapButtonsUiForMode(binding.ivButtonNavigate, false, true)
                setMapButtonsUiForMode(binding.ivButtonFavorites, false, true)
                setMapButtonsUiForMode(binding.ivButtonCurrentLocation, false, true)
            }

            else -> {
                AppLog.report(IllegalStateException("Unknown location mode = $mode"))
            }
        }

        // The mode name is used only in the log line below.
        val modeName = when (mode) {
            0 -> "CURRENT_LOCATION"
            1 -> "FAVORITE_LOCATIONS"
            2 -> "LOCATION_ON_MAP"
            3 -> "RECEIVED_LOCATION_ON_MAP"
            4 -> "PARTICIPANTS_ON_MAP"
            else -> {
                AppLog.report(IllegalStateException("Invalid Location Mode=[$mode]"))
                "INVALID"
            }
        }
        AppLog.debug(logTag, "setMapButtonsUiForMode.also", "Loaded UI for Mode=[$modeName]")

        // Styles the FAB now that params are known. It returns early when params do not use the
        // send FAB.
        onSendFabAvailable()

        val currentParams = params
        // Reuses a slider the child fragment manager already holds if there is one. Either way,
        // this fragment is set as listener on both the slider and its adapter.
        var slider = childFragmentManager.findFragmentById(R.id.fl_slider_content_container) as LocationSliderFragment?
        if (slider == null) {
            slider = LocationSliderFragment.newInstance(currentParams.chatTheme.entriesColors())
        }
        slider.listener = this
        slider.entriesAdapter?.listener = this
        sliderFragment = slider

        binding.locationPickerSlider.run {
            setSliderUpdateListener(this@LocationFragment)
            setSliderMinHeight(resources.getDimensionPixelSize(R.dimen.location_slider_min_height))
            setSliderMaxHeight(resources.getDimensionPixelSize(R.dimen.location_slider_height))
        }

        // replace is committed even for a slider that was found, putting that instance back into
        // the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_slider_content_container, sliderFragment!!)
            .commit()

        val sliderPanel = binding.locationPickerSlider
        sliderPanel.post(TaskRunnable(sliderPanel, 4))

        // Restore the view model's search state and focused marker
        val vm = viewModel
        val previousSearchState = vm.savedStateHandle.get<Int>("SEARCH_STATE_KEY")
        if (previousSearchState != null) {
            AppLog.debug(
                "LocationViewModel",
                "restoreSearchState",
                "Restoring search state with=[${LocationConstants.searchStateName(previousSearchState)}]"
            )
        }
        val vmParams = vm.params
        // With no saved state, the initial search state is 1 when the received address is invalid
        // and 0 otherwise. A saved state of 3 reruns the saved search term instead of only
        // restoring the number.
        val searchState = previousSearchState
            ?: if (LocationUtils.isInvalidLocation(vmParams.mode, vmParams.receivedAddress)) 1 else 0

        when (searchState) {
            0, 1, 2 -> vm.setSearchState(searchState)
            3 -> vm.search(vm.searchTerm(), true)
            4 -> vm.setSearchState(searchState)
        }

        val handle = vm.savedStateHandle
        var restoredPrediction: SearchPrediction? = null
        // A saved prediction is restored only when the focused marker info has type 5. Otherwise a
        // focused entry of type 5 is restored through its position.
        if (handle.get<SearchPrediction>("SEARCH_PREDICTION_KEY") != null) {
            val markerInfo = vm.focusedMarkerInfo()
            if (markerInfo != null && markerInfo.type == 5) {
                restoredPrediction = handle.get<SearchPrediction>("SEARCH_PREDICTION_KEY")
            }
        }

        if (restoredPrediction != null) {
            AppLog.debug(
                "LocationViewModel",
                "restoreFocusedMarker.let",
                "Restoring previous searched item with title=[${restoredPrediction.title}]"
            )
            vm.selectPrediction(restoredPrediction)
        } else {
            val currentEntry = vm.focusedMarkerInfo()
            if (currentEntry != null) {
                val entryType = currentEntry.type
                AppLog.debug(
                    "LocationViewModel",
                    "restoreFocusedMarker.let",
                    "Restoring previous focused marker of type=[${LocationConstants.entryTypeName(entryType)}]"
                )
                if (entryType == 5) {
                    vm.onPositionChanged(currentEntry.position)
                }
            }
        }

        // Tracking and the current location request start here and again in onResume. The mode 3
        // and mode 4 loads happen only here.
        val isTrackedMode = LocationConstants.trackedModes.contains(vmParams.mode)
        val locationSource = vm.locationSource
        if (isTrackedMode) {
            locationSource.startTracking(TrackingCallback(vm))
        }

        if (!vmParams.isMode(1)) {
            locationSource.requestCurrentLocation(CurrentLocationCallback(vm))
        }

        if (vmParams.isMode(3)) {
            vm.loadReceivedLocation()
        }

        if (vmParams.isMode(4)) {
            // The !! requires a group uri in participants mode.
            val groupUri = vmParams.groupUri!!
            locationSource.requestParticipants(groupUri, ParticipantsCallback(vm))
        }

        // Updates the map buttons margin once the layout has been measured
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rootView = this@LocationFragment.view
                if (rootView == null) {
                    AppLog.warn(logTag, "onActivityCreated.onGlobalLayout", "onGlobalLayout, invalid view. Returning.")
                    return
                }
                AppLog.info(logTag, "onActivityCreated.onGlobalLayout", "Layout is fully drawn. Updating bottom ui.")
                UiUtils.removeOnGlobalLayoutListener(rootView.viewTreeObserver, this)

                if (!params.useSendFab && ViewUtils.isVisible(binding.rlButtonsContainer)) {
                    updateMapButtonsPaddingBottom()
                }
            }
        }
        // The !! requires the view created in onCreateView.
        view!!.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Dispatches on the clicked view's id among the four map buttons. Other ids are ignored.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == binding.ivButtonFavorites.id) {
            // Favourites toggle. If no favourite has the marker's exact coordinates, an add dialog
            // opens with a suggested title. Otherwise that favourite is removed, and in mode 1 its
            // marker and focus go too.
            val marker = focusedMarker ?: return
            val place = LocationUtils.getPlaceFromMarker(marker)

            val lookup = viewModel.favoritePlaces.firstOrNull {
                it.latitude == place.latitude && it.longitude == place.longitude
            }

            if (lookup == null) {
                val location = marker.position
                val focused = focusedMarker!!
                // The suggested title comes from the current location's address, from the
                // prediction's resolved address, or from the marker title, simplified when it does
                // not match the address pattern.
                val title: String? = if (focused == currentLocationMarker) {
                    viewModel.currentLocation.value!!.address
                } else if (focused == predictionMarker) {
                    val vm = viewModel
                    LocationUtils.getLocationSimplifiedNameOrCoordinates(
                        vm.getAddress(6, focused.position, ""),
                        focused.position.latitude,
                        focused.position.longitude
                    )!!
                } else {
                    var name = focused.title
                    val latitude = focused.position.latitude
                    val longitude = focused.position.longitude
                    if (TextUtils.isEmpty(name) || !LocationConstants.addressPattern.matcher(name).matches()) {
                        name = LocationUtils.getLocationSimplifiedNameOrCoordinates(name, latitude, longitude)
                    }
                    name!!
                }
                AppLog.debug(logTag, "getFavoriteTitleFromFocusedMarker.run", "New favorite title=[$title]")

                // The chosen title is simplified once more against the marker's position before it
                // fills the dialog input.
                val favoriteTitle = LocationUtils.getLocationSimplifiedNameOrCoordinates(title, location.latitude, location.longitude)

                val dialog = DialogBuilder("com.ixvano.android.msg.LOCATION_ADD_FAVORITE_LOCATION")
                dialog.title = R.string.location_add_to_favorites.toString()
                val input = InputFieldBuilder()
                input.text = favoriteTitle
                input.hint = R.string.dialog_location_favorite_placeholder.toString()
                input.autoFocus = true
                dialog.setInput(input)
                val saveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                saveButton.text = R.string.dialog_save.toString()
                dialog.addButton(saveButton)
                val cancelButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                cancelButton.text = R.string.dialog_cancel.toString()
                dialog.addButton(cancelButton)
                dialog.show(this)
            } else {
                if (params.isMode(1)) {
                    marker.remove()
                    focusedMarker = null
                }

                viewModel.updateFavorite(place, true)
            }
            return
        }

        if (id == binding.ivButtonNavigate.id) {
            // Navigation needs a focused marker and a live activity. A missing navigation app
            // gives a toast.
            val marker = focusedMarker ?: return
            val location = marker.position
            if (UiUtils.isActivityAlive(activity)) {
                val intentFactory = IntentProvider.get()
                val intent = intentFactory.createNavigationIntent(location.latitude, location.longitude)
                if (!ActivityUtils.startActivitySafely(this, intent)) {
                    AppLog.warn("LocationUtils", "navigateTo", "No application to handle intent. $intent")
                    ActivityUtils.showToast(R.string.action_cant_be_started, 0, activity)
                }
            }
            return
        }

        if (id == binding.ivButtonCurrentLocation.id) {
            onCurrentLocationClicked()
            return
        }

        if (id == binding.ivButtonLayers.id) {
            // Offers map, hybrid and satellite. The LOCATION_SELECT_MAP_LAYER branch of
            // onDialogResult applies the choice.
            val dialog = DialogBuilder("com.ixvano.android.msg.LOCATION_SELECT_MAP_LAYER")
            dialog.title = R.string.location_layers.toString()
            val mapItem = MenuItemBuilder("com.ixvano.android.msg.LOCATION_MAP")
            mapItem.text = R.string.location_map.toString()
            dialog.addMenuItem(mapItem)
            val hybridItem = MenuItemBuilder("com.ixvano.android.msg.LOCATION_HYBRID")
            hybridItem.text = R.string.location_hybrid.toString()
            dialog.addMenuItem(hybridItem)
            val satelliteItem = MenuItemBuilder("com.ixvano.android.msg.LOCATION_SATELLITE")
            satelliteItem.text = R.string.location_satellite.toString()
            dialog.addMenuItem(satelliteItem)
            dialog.show(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the fragment framework attaches the returned root.
        val inflated = LocationFragmentBinding.inflate(inflater, null, false)
        binding = inflated
        return inflated.root
    }

    /**
     * Detaches this fragment from the toolbar's search debouncer only if it is still the listener,
     * dropping pending callbacks. The map load callback is cleared too, so neither calls back into
     * the destroyed fragment.
     */
    override fun onDestroy() {
        toolbar?.let {
            val searchDebouncer = it.searchDebouncer
            if (searchDebouncer != null && searchDebouncer.listener === this) {
                searchDebouncer.handler?.removeCallbacksAndMessages(null)
                searchDebouncer.listener = null
            }
        }
        googleMap?.setOnMapLoadedCallback(null)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Undoes the registration made in onResume.
        PermissionUtils.unregister(this)
        super.onDestroyView()
    }

    /**
     * The send action comes back except in mode 3. Collapsing the search item also resets the
     * search state through handleSearchBack.
     */
    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
        if (!params.isMode(3)) {
            toolbar!!.setMenuItemVisibility(R.id.action_done, true)
        }

        if (menuItem.itemId == R.id.action_search) {
            handleSearchBack(menuItem)
        }
        return true
    }

    /**
     * The send action is hidden while any menu item is expanded. For search, the keyboard also
     * opens on its action view.
     */
    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
        toolbar!!.setMenuItemVisibility(R.id.action_done, false)
        if (menuItem.itemId == R.id.action_search) {
            val actionView = menuItem.actionView ?: return true
            AppLog.debug(logTag, "onMenuItemActionExpand", "Requesting to open keyboard, actionView:$actionView")
            KeyboardUtils.show(actionView)
        }
        return true
    }

    /**
     * Done shares the focused location, and search sets state 1 and expands its view. Unknown
     * items and a null item return false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        item?.run {
            when (itemId) {
                R.id.action_done -> {
                    shareFocusedLocation()
                }

                R.id.action_search -> {
                    viewModel.setSearchState(1)
                    expandActionView()
                }

                else -> {
                    return false
                }
            }

            return true
        }
        return false
    }

    /** Location was switched on: the current location is asked again. */
    override fun onProvidersEnabled() {
        // Favourites mode never requests a current location, the same as in onActivityCreated and
        // onResume.
        if (!viewModel.params.isMode(1)) {
            viewModel.locationSource.requestCurrentLocation(CurrentLocationCallback(viewModel))
        }
    }

    /** Location was switched off: the screen shows the providers disabled. */
    override fun onProvidersDisabled() {
        // handleLocationStatus maps status 1 to the location-not-enabled dialog.
        viewModel.onProviderStatus(1)
    }

    /**
     * Undoes, per mode, what onResume and setupObservers attached. Removing focusedMarkerInfoData
     * matters most, because setupObservers uses it to skip a second attach.
     */
    override fun onPause() {
        // Clears the receiver's listener only if it still points at this fragment.
        if (GPSStatusChangedReceiver.listener === this) {
            GPSStatusChangedReceiver.listener = null
        }
        viewModel.focusedMarkerInfoData.removeObservers(this)
        viewModel.mapEntries.removeObservers(this)

        if (viewModel.isSearchEnabled()) {
            // searchPredictions and searchState were registered with viewLifecycleOwner, not this
            // fragment, so they are removed for that owner.
            viewModel.searchPredictions.removeObservers(viewLifecycleOwner)
            viewModel.searchState.removeObservers(viewLifecycleOwner)
        }

        when (params.mode) {
            0 -> viewModel.apply {
                providerStatus.removeObservers(this@LocationFragment)
                selectedEntry.removeObservers(this@LocationFragment)
                currentLocation.removeObservers(this@LocationFragment)
                favoriteState.removeObservers(this@LocationFragment)
            }

            1 -> viewModel.apply {
                favoriteLocations.removeObservers(this@LocationFragment)
                favoriteState.removeObservers(this@LocationFragment)
            }

            2 -> viewModel.apply {
                providerStatus.removeObservers(this@LocationFragment)
                selectedEntry.removeObservers(this@LocationFragment)
                currentLocation.removeObservers(this@LocationFragment)
                favoriteState.removeObservers(this@LocationFragment)
            }

            3 -> viewModel.apply {
                providerStatus.removeObservers(this@LocationFragment)
                currentLocation.removeObservers(this@LocationFragment)
                favoriteState.removeObservers(this@LocationFragment)
                // receivedLocation was observed with viewLifecycleOwner, so it is removed for that
                // owner.
                receivedLocation.removeObservers(viewLifecycleOwner)
                if (LocationUtils.isInvalidLocation(3, params.receivedAddress)) {
                    selectedEntry.removeObservers(this@LocationFragment)
                }
            }

            4 -> viewModel.apply {
                providerStatus.removeObservers(this@LocationFragment)
                currentLocation.removeObservers(this@LocationFragment)
                participants.removeObservers(this@LocationFragment)
            }

            else -> {
                AppLog.report(IllegalStateException("Unknown location mode = ${params.mode}"))
            }
        }

        AppLog.info(logTag, "removeObservers", "Observers removed")

        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.removeChatbotListener(this)
        super.onPause()
    }

    /**
     * Registers the permission and GPS listeners, rechecks services, sets slider visibility and
     * applies the theme where the mode calls for it. It then registers favourites tracking,
     * restarts location requests and attaches observers; setupObservers waits if the map is not
     * ready yet.
     */
    override fun onResume() {
        super.onResume()

        PermissionUtils.register(this)
        GPSStatusChangedReceiver.listener = this

        updateMapAvailability(true)

        if (!params.useSendFab) {
            setSlidingPanelVisibility(canShowSlider(false))
        }

        val vm = viewModel
        val themedModes = LocationConstants.themedModes
        val vmParams = vm.params
        // The theme is applied in the themed modes, or in mode 2 when the send FAB is off.
        if (themedModes.contains(vmParams.mode) || vmParams.isMode(2) && !vmParams.useSendFab) {
            applyChatTheme(params.chatTheme)
        }

        val currentViewModel = viewModel
        currentViewModel.favoritesTracker.value.register(currentViewModel)
        val currentParams = currentViewModel.params
        val isTrackedMode = LocationConstants.trackedModes.contains(currentParams.mode)
        val locationSource = currentViewModel.locationSource
        if (isTrackedMode) {
            locationSource.startTracking(TrackingCallback(currentViewModel))
        }
        if (!currentParams.isMode(1)) {
            locationSource.requestCurrentLocation(CurrentLocationCallback(currentViewModel))
        }

        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).store.addChatbotListener(this)
        setupObservers()
    }

    /**
     * forceSkip only detaches the load callback. Otherwise the map child is found or added. If no
     * map is held yet, an async load begins, marked as loading and not ready until onMapLoaded and
     * onMapReady.
     */
    fun setMap(forceSkip: Boolean) {
        if (forceSkip) {
            googleMap?.setOnMapLoadedCallback(null)
            return
        }

        mapFragment = childFragmentManager.findFragmentById(R.id.map) as LocationMapFragment?
        if (mapFragment == null) {
            mapFragment = LocationMapFragment()
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.map, mapFragment!!).commit()
        }

        // It means the map is already loaded.
        if (googleMap != null) return

        AppLog.debug(logTag, "setMap", "Map is loading.")
        mapReady = false
        mapLoading = true
        mapFragment!!.loadMapAsync(this)
    }

    /**
     * Every button gets this fragment as its click listener, even hidden or disabled ones.
     */
    fun setMapButtonsUiForMode(selectedBtn: View, visible: Boolean, enabled: Boolean) {
        selectedBtn.visibility = if (visible) View.VISIBLE else View.GONE
        selectedBtn.isEnabled = enabled
        selectedBtn.setOnClickListener(this)
    }

    override fun onChatbotChanged(chatbot: Chatbot) {
        runOnUiThreadSafely(FragmentAction(this, 6))
    }

    /**
     * INVISIBLE keeps the container's place in the layout. Margins are recomputed when it is shown
     * or when force is set.
     */
    fun setMapButtonsContainerVisibility(show: Boolean, force: Boolean) {
        binding.rlButtonsContainer.visibility = if (show) View.VISIBLE else View.INVISIBLE
        AppLog.debug(logTag, "setMapButtonsContainerVisibility", "${if (show) "Showing" else "Hiding"} map buttons container")
        if (show || force) {
            updateMapButtonsPaddingBottom()
        }
    }

    /**
     * true hides the no-map view and drops its button listener. false shows it with an update
     * button and hides the slider, the interceptor and the FAB.
     */
    @SuppressLint("WMC.MethodName")
    fun setMapNotAvailableUi(mapAvailable: Boolean) {
        if (mapAvailable) {
            val noMapView = binding.locationNoMapAvailable
            noMapView.root.visibility = View.GONE
            noMapView.btnUpdate.setOnClickListener(null)
            return
        }

        AppLog.debug(logTag, "setMapNotAvailableUi", "Google Play services not available.")
        val noMapView = binding.locationNoMapAvailable
        noMapView.root.visibility = View.VISIBLE
        noMapView.btnUpdate.setOnClickListener(ButtonClickAction(this, 1))

        setSlidingPanelVisibility(false)
        binding.svTouchInterceptor.visibility = View.GONE
        (draggableContentHolder as DraggableContent?)?.trackUser = true
        binding.fabShareSend.hide()
    }

    /**
     * With checkPlayServices, a map that is held or loading without services only detaches its
     * load callback, and services without a map hide the no-map view. Then, services without a map
     * start loading, and no services shows the no-map view. Example: services installed while the
     * no-map view is shown: it hides and setMap loads.
     */
    fun updateMapAvailability(checkPlayServices: Boolean) {
        val isGoogleApiAvailableAtSystem = ActivityUtils.isPlayServicesAvailable(requireContext())

        if (checkPlayServices) {
            if (isMapAvailable() && !isGoogleApiAvailableAtSystem) {
                setMap(forceSkip = true)
            }
            if (!isMapAvailable() && isGoogleApiAvailableAtSystem) {
                setMapNotAvailableUi(true)
            }
        }

        if (isGoogleApiAvailableAtSystem && !isMapAvailable()) {
            setMap(forceSkip = false)
        }
        if (!isGoogleApiAvailableAtSystem) {
            setMapNotAvailableUi(false)
        }
    }

    /**
     * Replaces the contents but keeps the same list object.
     */
    fun setMarkers(markers: List<MapMarker>) {
        this.markers.clear()
        this.markers.addAll(markers)
    }

    override fun onChatbotServiceStateChanged(serviceId: String, state: Int, enabled: Boolean) = Unit

    /**
     * Despite its name, this toggles the search results container and the list.
     */
    fun setCurrentLocationButtonsVisible(visible: Boolean) {
        val value = if (visible) View.VISIBLE else View.GONE
        binding.flLocationSearchResultsContainer.visibility = value
        binding.lvLocationSearchResult.visibility = value
    }

    /**
     * Styles the send FAB from the saved technology. Type 0 disables it, and type 2 enables and
     * selects it. Type 1 enables it and either switches to the select icon and colour when the
     * settings mode is 4, or selects it unless power saving is on. With no saved technology, only
     * the default icon and colour apply.
     */
    fun onSendFabAvailable() {
        if (!params.useSendFab) return

        var cActionSendFabIcon = ThemeResolver.getResourceId(R.attr.fabSendIcon)
        val fab = binding.fabShareSend
        val tech = viewModel.savedStateHandle.get<Technology>("CURRENT_TECH_KEY")
        var cFabFillColor = R.attr.fabSendBackgroundColor

        if (tech != null) {
            when (val type = tech.type) {
                0 -> fab.isEnabled = false

                1 -> {
                    fab.isEnabled = true
                    val techSettings = viewModel.savedStateHandle.get<TechnologySettings>("CURRENT_TECH_SETTINGS_KEY")
                    if (techSettings != null && techSettings.mode == 4) {
                        fab.isSelected = true
                        cActionSendFabIcon = ThemeResolver.getResourceId(R.attr.fabSelectIcon)
                        cFabFillColor = R.attr.fabSelectBackgroundColor
                    } else {
                        fab.isSelected = !LocationSettings.isPowerSaving()
                    }
                }

                2 -> {
                    fab.isEnabled = true
                    fab.isSelected = true
                }

                else -> AppLog.report(IllegalArgumentException("Unsupported Type value: $type"))
            }
        }

        ViewCompat.setBackgroundTintList(
            binding.fabShareSend,
            params.chatTheme.getColorStateList(requireContext(), cFabFillColor)
        )
        fab.setImageResource(cActionSendFabIcon)
        fab.setOnClickListener(FabClickAction(this, 1))

        // Hidden first, then updateFabVisibility(false) shows it again only if every show
        // condition holds.
        if (isDraggable() && isDraggableVisible()) {
            fab.hide()
            updateFabVisibility(false)
        }
    }

    fun setSlidingPanelVisibility(show: Boolean) {
        // INVISIBLE rather than GONE keeps its space in the layout.
        binding.locationPickerSlider.visibility = if (show) View.VISIBLE else View.INVISIBLE
        AppLog.debug(logTag, "setSlidingPanelVisibility", "${if (show) "Showing" else "Hiding"} sliding panel")
    }

    /**
     * Picks the layout's own toolbar without a holder, or the host's toolbar with one, each with
     * its own navigation action. The old toolbar is hidden before the switch. The send action
     * starts disabled until setCurrentFocusedMarker enables it, and search is hidden for modes
     * that do not support it.
     */
    fun setToolbarUI(params: LocationParams) {
        val draggableVisible = isDraggable()

        val cToolbar: CustomToolbar = if (!draggableVisible) {
            binding.toolbar.toolbar
        } else {
            (draggableContentHolder!! as DraggableContent).host.getToolbar()
        }!!

        if (!draggableVisible) {
            cToolbar.setNavigation(0, ViewClickAction(this, 2))
        } else {
            cToolbar.setNavigation(
                ThemeResolver.getResourceId(R.attr.actionBarCancelIcon),
                CancelClickAction(this, 1)
            )
        }

        toolbar?.visibility = View.GONE
        toolbar = cToolbar

        cToolbar.setTitle(
            when (params.mode) {
                0 -> R.string.location_my_location
                1 -> R.string.location_favorites_locations
                3 -> R.string.location_show_on_map
                4 -> R.string.group_chat_show_us_on_map
                else -> R.string.location_send_location
            }
        )

        cToolbar.inflateMenu(R.menu.location_menu)
        cToolbar.setOnMenuItemClickListener(this)
        cToolbar.setMenuItemIcon(R.id.action_done, this.params.sendIcon)
        cToolbar.setMenuItemEnabled(R.id.action_done, false)

        if (this.params.hideSendAction) {
            cToolbar.setMenuItemVisibility(R.id.action_done, false)
        }

        // Disable search if viewModel doesn't support it
        if (!LocationConstants.searchModes.contains(viewModel.params.mode)) {
            cToolbar.setMenuItemVisibility(R.id.action_search, false)
        }

        // Search wiring is skipped when there is no holder and the send FAB is used.
        if (viewModel.isSearchEnabled() && !(!isDraggable() && this.params.useSendFab)) {
            // For an invalid received address, the search box is pre-filled with the received
            // query unless a selected entry, a focused received location or a saved prediction
            // already exists.
            if (LocationUtils.isInvalidLocation(params.mode, this.params.receivedAddress)) {
                // searchSelected is shared between the item click and expand listeners, so both
                // see the same flag.
                val searchSelected = Ref.BooleanRef()
                searchAdapter = SearchAdapter(ReceivedSearchItemClickListener(this, searchSelected))
                binding.lvLocationSearchResult.adapter = searchAdapter
                cToolbar.setupSearch(activity, true, this, ReceivedSearchExpandListener(this, searchSelected))

                val vm = viewModel
                var hasEntry = true
                if (vm.selectedEntry.value == null) {
                    val markerInfo = vm.focusedMarkerInfo()
                    if (markerInfo == null || !vm.isReceivedLocation(markerInfo.position)) {
                        hasEntry = false
                    }
                }

                if (!hasEntry && viewModel.savedStateHandle.get<SearchPrediction>("SEARCH_PREDICTION_KEY") == null) {
                    val query = this.params.receivedAddress!!.query
                    if (!TextUtils.isEmpty(query)) {
                        cToolbar.setSearchQuery(query)
                        AppLog.debug(logTag, "setToolbarSearchForReceivedAddress", "Restored received location on user's search query=[$query]")
                    }
                }
            } else {
                searchAdapter = SearchAdapter(PredictionClickListener(this))
                binding.lvLocationSearchResult.adapter = searchAdapter
                cToolbar.setupSearch(activity, true, this, this)
            }
        }

        // The toolbar is hidden while the draggable content counts as visible, meaning any state
        // other than 3.
        cToolbar.visibility = if (isDraggable() && isDraggableVisible()) View.GONE else View.VISIBLE

        AppLog.debug(logTag, "setToolbarUI.let", "Finished setting up [${if (isDraggable()) "draggable" else "regular"}] toolbar")
    }

    /**
     * The map view moves by half the offset and the FAB by the full offset. Example: offset 101
     * moves the map by 50, through integer division, and the FAB by 101.
     */
    override fun onContentOffsetChanged(offset: Int) {
        if (googleMap != null) {
            val mapView = mapFragment!!.mapView!!
            mapView.translationY = (offset / 2).toFloat()
            binding.fabShareSend.translationY = offset.toFloat()
        }
    }

    /**
     * Ignored when the activity is gone. Otherwise it configures the UI settings and restores the
     * saved map type, defaulting to 1. It then installs the info window adapter, load callback and
     * marker drag listener, shows the buttons, and runs setupObservers now that a map exists.
     */
    override fun onMapReady(newMap: LocationMap) {
        val mapDelegate = newMap.delegate
        if (!UiUtils.isActivityAlive(activity)) return

        mapReady = true
        this.googleMap = newMap

        AppLog.info(logTag, "onMapReady", "Map is ready to be used.")

        val uiSettings = newMap.getUiSettings()
        val settingsDelegate = uiSettings.delegate
        try {
            settingsDelegate.setZoomControlsEnabled(true)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            settingsDelegate.disableCompass()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            settingsDelegate.disableMapToolbar()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            settingsDelegate.setRotateGesturesEnabled(true)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            mapDelegate.disableIndoorLevelPicker()
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

        val mapType = viewModel.savedStateHandle.get<Int>("MAP_TYPE_KEY")
        newMap.setMapType(mapType ?: 1)

        val activity = activity!!
        newMap.setInfoWindowAdapter(MarkerInfoWindowAdapter(activity.layoutInflater))
        newMap.setOnMapLoadedCallback(this)
        try {
            mapDelegate.setOnMarkerDragListener(MarkerDragListenerWrapper(this))
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }

        if (isDraggable()) {
            // With a draggable holder, the map buttons are shown only when it is expanded. Without one,
            // they are always shown.
            if ((draggableContentHolder!! as DraggableContent).state == DraggableStates.EXPANDED) {
                setMapButtonsContainerVisibility(true, false)
            }
        } else {
            setMapButtonsContainerVisibility(true, false)
        }

        setupObservers()
    }

    /**
     * The camera idle listener is always installed. Info window clicks need isReceivedLocation and
     * map clicks need isLiveMode, and only modes 0 and 2 pass true for both.
     */
    fun setMapListeners(isLiveMode: Boolean, isReceivedLocation: Boolean) {
        val map = googleMap!!

        map.setOnCameraIdleListener(CameraIdleHandler(this, map))

        if (isReceivedLocation) {
            try {
                map.delegate.setOnInfoWindowClickListener(InfoWindowClickHandler(this))
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }

        if (isLiveMode) {
            map.setOnMapClickListener(MapClickHandler(this))
        }
    }
}
