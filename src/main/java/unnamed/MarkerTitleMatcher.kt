package unnamed

import android.content.Context

/** Whether a marker's title is the text the sliding panel shows for [entry] ([MapEntryTextConverter]). */
class MarkerTitleMatcher(@JvmField val entry: MapEntryLocation, @JvmField val context: Context) : (MapMarker) -> Boolean {

    override fun invoke(marker: MapMarker): Boolean =
        marker.title == MapEntryTextConverter.convert(entry).getText(context).toString()
}
