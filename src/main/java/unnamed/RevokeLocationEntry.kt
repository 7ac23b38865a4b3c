package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.Date

/**
 * A location of a revoke list, at [latitude], [longitude]; [T] is the type of the recipients given
 * (their URIs).
 */
class RevokeLocationEntry<T>(historyId: HistoryID, participants: List<T>, date: Date?) :
    RevokeEntry(historyId, participants.filterIsInstance<URI>(), date) {

    @JvmField
    var latitude: Double = 0.0

    @JvmField
    var longitude: Double = 0.0

    override fun describe(): CharSequence = String.format(java.util.Locale.ROOT, "%.5f, %.5f", latitude, longitude)
}
