/*
 * Holds the views of the location screen's layout, each looked up once by id from the inflated
 * root when the binding is built. The constructor is private, so a binding is only made through
 * inflate. Included layouts get their own small bindings, whose views are looked up inside the
 * include's root rather than the whole screen.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.slidingpanel.SlidingPanel
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.witsoftware.wmc.uicomponents.font.FontButton

/**
 * The views of the location screen (R.layout.location_fragment).
 */
class LocationFragmentBinding private constructor(val root: View) {

    /** The included toolbar. */
    class ToolbarBinding(val root: View) {
        /**
         * Searched only under the include's root, so the id has to be unique within the included
         * layout only.
         */
        val toolbar: CustomToolbar = root.findViewById(R.id.toolbar)
    }

    /** The included view shown when there is no map (no Google Play services). */
    class NoMapBinding(val root: View) {
        val btnUpdate: FontButton = root.findViewById(R.id.btn_update)
    }

    /**
     * The include is found by its own id first; its toolbar is then looked up inside it by
     * ToolbarBinding.
     */
    val toolbar = ToolbarBinding(root.findViewById(R.id.toolbar_layout))

    val locationNoMapAvailable = NoMapBinding(root.findViewById(R.id.location_no_map_available))

    val map: FrameLayout = root.findViewById(R.id.map)

    val rlButtonsContainer: RelativeLayout = root.findViewById(R.id.rl_buttons_container)

    val ivButtonLayers: ImageView = root.findViewById(R.id.iv_button_layers)

    val ivButtonNavigate: ImageView = root.findViewById(R.id.iv_button_navigate)

    val ivButtonFavorites: ImageView = root.findViewById(R.id.iv_button_favorites)

    val ivButtonCurrentLocation: ImageView = root.findViewById(R.id.iv_button_current_location)

    val locationPickerSlider: SlidingPanel = root.findViewById(R.id.location_picker_slider)

    val svTouchInterceptor: View = root.findViewById(R.id.sv_touch_interceptor)

    val flLocationSearchResultsContainer: FrameLayout = root.findViewById(R.id.fl_location_search_results_container)

    val lvLocationSearchResult: RecyclerView = root.findViewById(R.id.lv_location_search_result)

    val pbLocationLoading: ProgressBar = root.findViewById(R.id.pb_location_loading)

    val tvNoLocationResults: TextView = root.findViewById(R.id.tv_no_location_results)

    val fabShareSend: FloatingActionButton = root.findViewById(R.id.fab_share_send)

    companion object {
        // With attachToParent true and a non-null parent, LayoutInflater.inflate returns the
        // parent, not the new view, so root is then the parent and every lookup searches the
        // parent's whole subtree.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LocationFragmentBinding =
            LocationFragmentBinding(inflater.inflate(R.layout.location_fragment, parent, attachToParent))
    }
}
