package unnamed

import com.dortatra.wcl.vcard.VCard
import java.util.concurrent.Executors

/**
 * Reads the contacts of a vCard file on a worker thread.
 */
class VCardFileLoader {

    /** Reads the file at [path] and hands its contacts (empty when unreadable) to [listener]. */
    fun load(path: String, listener: ActionListener) {
        executor.execute {
            val cards: List<VCard> = try {
                VCard.loadFromFile(path)
            } catch (e: Exception) {
                AppLog.error("VCardFileLoader", "load", "Unable to read $path: $e")
                emptyList()
            }
            listener.onVCardsLoaded(cards)
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
