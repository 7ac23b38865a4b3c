/*
 * On each place update, queues a PlaceListForwarder on the view model's worker and posts 1 to
 * placeUpdates; owner must be a PlacesViewModel.
 */
package unnamed

import com.dortatra.wcl.Place
import com.dortatra.wcl.api.GeolocationAPI

class PlaceUpdateListener(val owner: Any) : GeolocationAPI.PlaceUpdateCallback {

    override fun onPlaceUpdate(place: Place) {

        val viewModel = this.owner as PlacesViewModel
        viewModel.worker.post(PlaceListForwarder(viewModel))

        viewModel.placeUpdates.postValue(1)


    }
}
