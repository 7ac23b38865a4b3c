/*
 * Turns each current-location update into a fresh marker on the fragment's map, then decides
 * whether that marker becomes the focused one and whether the camera moves to it. If the map is
 * unavailable, the update is dropped. A marker equal to the stored current marker only gets its
 * info window shown. Any other marker replaces the stored one. A panel-click event then focuses it
 * at the current zoom. Otherwise a chain of checks can veto focusing: a selected type-0 entry,
 * flag 4, a pending "go to current location" request, a temp marker, a dropped pin, a prediction
 * marker or a received location. Centering uses zoom 15.
 */
package unnamed

import android.os.RemoteException
import androidx.lifecycle.Observer

/**
 * When updateCamera is true, each new marker also sends the event's location to the view model's
 * location resolver. This happens whatever the focus checks decide.
 */
class CurrentLocationObserver(val fragment: LocationFragment, val updateCamera: Boolean) : Observer<CurrentLocationState> {

    override fun onChanged(event: CurrentLocationState) {
        // A null map means the map is not ready, so the whole event is ignored and no marker state
        // changes.
        val googleMap = fragment.getSafeGoogleMap()
        if (googleMap != null) {
            val context = fragment.requireContext()
            // The event must carry a marker factory; a null one throws before anything is drawn.
            val locationMarker = googleMap.addMarker(event.markerFactory!!.create(context))
            if (locationMarker == null) {
                CrashLogger.logException("Invalid marker")
            } else if (locationMarker == fragment.currentLocationMarker) {
                val currentMarker = fragment.currentLocationMarker
                if (currentMarker != null) {
                    val infoWindowShown = try {
                        // The RemoteException from the info-window query is rethrown wrapped, so
                        // it escapes onChanged rather than being ignored.
                        currentMarker.delegate.isInfoWindowShown()
                    } catch (e: RemoteException) {
                        throw RemoteCallException(e)
                    }
                    if (!infoWindowShown) {
                        currentMarker.showInfoWindow()
                    }
                }
            } else {
                Logger.debug(fragment.logTag, "observeCurrentLocation.Observer", "Received current location update.")
                val existingMarker = fragment.currentLocationMarker
                if (existingMarker != null) {
                    // The old marker is taken off the map before the reference is overwritten, so
                    // only one current-location marker stays visible.
                    existingMarker.remove()
                }

                fragment.currentLocationMarker = locationMarker
                if (event.isPanelClick) {
                    // The flag is cleared on the event object itself, so a redelivery of the same
                    // event takes the normal path instead of refocusing again.
                    event.isPanelClick = false
                    Logger.debug(fragment.logTag, "observeCurrentLocation.Observer", "Clicked in sliding panel entry! Setting focusedMarker and centering in camera")
                    // Passing the camera's present zoom keeps the user's zoom level while
                    // centering on the marker.
                    fragment.focusMarker(locationMarker, googleMap.getCameraPosition().zoom, true)
                } else {
                    if (updateCamera) {
                        val viewModel = fragment.viewModel
                        viewModel.locationResolver.resolve(event.location, ViewModelLocationCallback(viewModel))
                    }

                    // Focusing is the default, and each branch below that finds a competing
                    // selection turns it off. Example: no selection, no flag 4, no pending
                    // request, no temp marker, dropped pin, prediction or received location leaves
                    // it true, so the camera centers at zoom 15 unless locked.
                    var shouldFocus = true
                    val selectedEntry = fragment.viewModel.getSelectedEntry()
                    if (selectedEntry != null && selectedEntry.type == 0) {
                        Logger.debug(
                            fragment.logTag,
                            "shouldFocusOnCurrentLocation.let",
                            "Updating related components since current location was previously selected.")
                        // This path marks the marker as focused directly, without resetting the
                        // previous focus or moving the camera, and then skips the common focus
                        // block.
                        fragment.setCurrentFocusedMarker(fragment.currentLocationMarker!!)
                        shouldFocus = false
                    } else if (!fragment.params.hasFlag(4)) {
                        val requested = fragment.viewModel.savedState.get<Boolean>("HAS_GO_TO_CURRENT_LOCATION_BEEN_REQUESTED_KEY")
                        // A missing saved value counts as false.
                        if (requested ?: false) {
                            Logger.debug(
                                fragment.logTag,
                                "shouldFocusOnCurrentLocation",
                                "User clicked on \"Go to current location\", we shall obey.")
                            // The request is consumed here so it is honored once. shouldFocus
                            // stays true, overriding the dropped-pin and received-location checks.
                            fragment.viewModel.savedState.set("HAS_GO_TO_CURRENT_LOCATION_BEEN_REQUESTED_KEY", false)
                        } else if (fragment.tempMarker == null) {
                            // A dropped pin exists when one is shown or the selected entry belongs to it
                            val pinViewModel = fragment.viewModel
                            var hasDroppedPin = pinViewModel.droppedPin.value != null
                            if (!hasDroppedPin) {
                                val droppedPin = pinViewModel.getSelectedEntry()
                                // The selected entry only counts as a dropped pin when the view
                                // model recognizes its entryId as belonging to a dropped pin.
                                hasDroppedPin = droppedPin != null && pinViewModel.isDroppedPinEntry(droppedPin.entryId)
                            }

                            if (!hasDroppedPin) {
                                // An existing prediction marker alone vetoes focusing, without
                                // looking at received locations.
                                if (fragment.predictionMarker == null) {
                                    // A received location exists when one is shown or the selected entry is the stored one
                                    val receivedViewModel = fragment.viewModel
                                    var hasReceivedLocation = receivedViewModel.receivedLocation.value != null
                                    if (!hasReceivedLocation) {
                                        val entry = receivedViewModel.getSelectedEntry()
                                        if (entry != null) {
                                            val receivedEntry = receivedViewModel.savedState.get<ReceivedLocationEntry>("RECEIVED_LOCATION_ENTRY_KEY")
                                            // The selected entry matches the stored
                                            // received-location entry only when their entryIds are
                                            // equal.
                                            hasReceivedLocation = receivedEntry?.entryId == entry.entryId
                                        }
                                    }

                                    if (hasReceivedLocation) {
                                        Logger.debug(
                                            fragment.logTag,
                                            "shouldFocusOnCurrentLocation",
                                            "Not setting as focusedMarker because there's a received location.")
                                        shouldFocus = false
                                    }
                                } else {
                                    Logger.debug(
                                        fragment.logTag,
                                        "shouldFocusOnCurrentLocation",
                                        "Not setting as focusedMarker because there's a received location.")
                                    shouldFocus = false
                                }
                            } else {
                                Logger.debug(
                                    fragment.logTag,
                                    "shouldFocusOnCurrentLocation",
                                    "Not setting as focusedMarker because there's a dropped pin.")
                                shouldFocus = false
                            }
                        } else {
                            Logger.debug(
                                fragment.logTag,
                                "shouldFocusOnCurrentLocation",
                                "Not setting as focusedMarker because there's a dropped pin.")
                            shouldFocus = false
                        }
                    } else {
                        shouldFocus = false
                    }

                    if (shouldFocus) {
                        // The previous focus is reset first so that only the new marker ends up
                        // focused.
                        fragment.resetFocusedMarker(false)
                        fragment.setCurrentFocusedMarker(locationMarker)
                        Logger.debug(
                            fragment.logTag,
                            "observeCurrentLocation.Observer",
                            "Current location set as the focusedMarker")
                        // Centering happens only when the view model has not locked the camera and
                        // flag 4 is absent.
                        if (!fragment.viewModel.isCameraLocked() && !fragment.params.hasFlag(4)) {
                            Logger.debug(fragment.logTag, "observeCurrentLocation.Observer", "Centering camera on focusedMarker")
                            val position = locationMarker.getPosition()
                            fragment.moveCamera(position, 15.0F, false)
                        }
                    }
                }
            }
        }
    }
}
