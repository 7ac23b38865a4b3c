/*
 * Hosts a SharedSketchFragment in a FrameLayout whose generated id is kept across recreation, so
 * the restored child finds its container.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** The shared session area of a call: holds the shared sketch while the session is active. */
class SharedSketchAndMapFragment : Fragment() {
    private var containerId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The id already in the field is used first, then the saved id; a new id is generated only
        // when neither exists.
        if (containerId == View.NO_ID) containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID) ?: View.NO_ID
        if (containerId == View.NO_ID) containerId = View.generateViewId()
        return FrameLayout(inflater.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    private companion object {
        const val KEY_CONTAINER_ID = "shared_sketch_container_id"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Adds the sketch only on a first start, because after recreation the child fragment
            // manager restores it and adding it again would duplicate it.
            childFragmentManager.beginTransaction().add(view.id, SharedSketchFragment()).commit()
        }
    }
}
