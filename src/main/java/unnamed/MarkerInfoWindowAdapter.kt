package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.ixvano.android.msg.R

/**
 * The info window of the location map's markers: the map's own frame, with the marker's title and,
 * when it has one, its snippet (the address) under it.
 */
class MarkerInfoWindowAdapter(private val inflater: LayoutInflater) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View {
        val view = inflater.inflate(R.layout.location_marker_info_window, null, false)
        view.findViewById<TextView>(R.id.tv_marker_info_title).text = marker.title
        val snippetView = view.findViewById<TextView>(R.id.tv_marker_info_snippet)
        val snippet = marker.snippet
        if (snippet.isNullOrEmpty()) {
            snippetView.visibility = View.GONE
        } else {
            snippetView.text = snippet
            snippetView.visibility = View.VISIBLE
        }
        return view
    }
}
