/*
 * A preview item for a history entry whose data is read as a location.
 */
package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.Location

/**
 * A shared location item.
 */
class LocationPreviewItem(entry: HistoryEntry, type: Int) : PreviewItem(entry, type) {

    /**
     * Cast on each read, so data must hold a Location or this throws.
     */
    val location: Location
        get() = data as Location
}
