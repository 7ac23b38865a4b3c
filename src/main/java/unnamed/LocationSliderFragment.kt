package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The content of the location screen's sliding panel: the list of its entries ([entriesAdapter]),
 * the current location, the favourites, the received place, the participants. The entry of the
 * focused marker is shown selected ([selectMarker]).
 */
class LocationSliderFragment : Fragment() {

    /** Told what the user does with the entries. */
    var listener: LocationEntryListener? = null
        set(value) {
            field = value
            entriesAdapter.listener = value
        }

    val entriesAdapter = LocationEntriesAdapter()

    private var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = entriesAdapter
        list = recyclerView
        return recyclerView
    }

    override fun onDestroyView() {
        list?.adapter = null
        list = null
        super.onDestroyView()
    }

    /** Shows the entry at the place of [marker] selected and scrolls to it; nothing when no entry is there. */
    fun selectMarker(marker: MapMarker) {
        val position = entriesAdapter.entries.indexOfFirst { it.location == marker.position }
        if (position < 0) return
        val previousPosition = entriesAdapter.selectedPosition
        entriesAdapter.selectedPosition = position
        if (previousPosition != position) {
            if (previousPosition >= 0) entriesAdapter.notifyItemChanged(previousPosition)
            entriesAdapter.notifyItemChanged(position)
        }
        list?.scrollToPosition(position)
    }

    companion object {
        /** A panel whose entries are drawn in [colors]. */
        @JvmStatic
        fun newInstance(colors: LocationEntriesColors): LocationSliderFragment {
            val fragment = LocationSliderFragment()
            fragment.entriesAdapter.colors = colors
            return fragment
        }
    }
}
