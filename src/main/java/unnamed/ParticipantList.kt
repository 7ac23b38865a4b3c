package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.URI

/**
 * Watches the participants of a call or chat for [listener]: while subscribed ([subscribe]), a
 * change of the address book tells the listener that each participant's contact (name and photo)
 * may have changed.
 */
class ParticipantList(private val listener: Listener) : ContactsChangeListener {

    /** Told when what is shown for a participant changed. */
    interface Listener {
        fun onUriChanged(remoteContact: URI)

        fun onPhotoChanged(remoteContact: URI)
    }

    /** The rows of a list of participants; [refreshItem] draws one row again. */
    abstract class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField
        val items: MutableList<Any> = ArrayList()

        override fun getItemCount(): Int = items.size

        fun refreshItem(index: Int) {
            if (index in items.indices) {
                notifyItemChanged(index)
            }
        }
    }

    private val uris = LinkedHashSet<URI>()

    /** Watches [participants] (instead of those watched before). */
    fun subscribe(participants: Set<URI>) {
        synchronized(uris) {
            uris.clear()
            uris.addAll(participants)
        }
        ContactCacheManager.getInstance().addObserver(this)
    }

    /** Stops watching. */
    fun unsubscribe() {
        ContactCacheManager.getInstance().updateObserver(this, false)
        synchronized(uris) {
            uris.clear()
        }
    }

    override fun onContactsChanged(added: Set<Long>, removed: Set<Long>, changed: Set<Long>) {
        val watched = synchronized(uris) { ArrayList(uris) }
        for (uri in watched) {
            listener.onUriChanged(uri)
            listener.onPhotoChanged(uri)
        }
    }
}
