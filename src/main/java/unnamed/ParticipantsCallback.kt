package unnamed

import com.dortatra.wcl.api.GeolocationAPI

/**
 * The last locations the participants of a group shared: they are placed on [viewModel]'s map as
 * pins and markers (see [CallbackAdapter]).
 */
class ParticipantsCallback(private val viewModel: LocationViewModel) : GeolocationAPI.LocationListCallback {

    override fun onLocationList(locations: List<*>) {
        CallbackAdapter(viewModel).onLocationList(locations)
    }
}
