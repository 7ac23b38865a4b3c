package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortatra.wcl.URI

/**
 * The screen where the user picks a location to share in the chat [chatUri] by tapping the map:
 * the tap stops the map following the user and marks the picked place ([getMapController]).
 * [locked] and [hasItems] tell whether the picker opens straight away or asks first.
 */
open class LocationPickerFragment : WmcBaseFragment() {

    /** The chat the location is for. */
    @JvmField
    var chatUri: URI? = null

    /** Whether the picker may only open the full location screen. */
    @JvmField
    var locked: Boolean = false

    /** Whether a location is already picked. */
    @JvmField
    var hasItems: Boolean = false

    private val mapController = MapController()

    private var picker: MapPickerView? = null

    fun getMapController(): MapController = mapController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MapPickerView(inflater.context)
        view.listener = MultiCallbackAdapter(this)
        view.mapView.onCreate(savedInstanceState)
        view.getMapAsync { map -> mapController.map = map }
        picker = view
        return view
    }

    override fun onStart() {
        super.onStart()
        picker?.mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        picker?.mapView?.onResume()
    }

    override fun onPause() {
        picker?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        picker?.mapView?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        picker?.mapView?.onDestroy()
        picker = null
        mapController.map = null
        super.onDestroyView()
    }
}
