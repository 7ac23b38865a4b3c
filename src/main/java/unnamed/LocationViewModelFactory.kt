/*
 * Builds the location screen's view model with a SavedStateHandle from the owner's saved-state
 * registry, passing it together with the four objects given at construction; no default arguments
 * are supplied.
 */
package unnamed

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/** Makes the [LocationViewModel] of the location screen [owner], with the state it saved before. */
class LocationViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val searchRepository: LocationSearchRepository,
    private val markerFactory: MarkerIconFactory,
    private val params: LocationParams,
    private val resources: LocationResources
) : AbstractSavedStateViewModelFactory(owner, null) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Passes for LocationViewModel or any supertype such as ViewModel; any other class throws
        // IllegalArgumentException before a model is built.
        require(modelClass.isAssignableFrom(LocationViewModel::class.java)) { "Unknown view model $modelClass" }
        @Suppress("UNCHECKED_CAST")
        return LocationViewModel(handle, searchRepository, markerFactory, params, resources) as T
    }
}
