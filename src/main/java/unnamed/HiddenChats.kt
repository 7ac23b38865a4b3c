package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.PeerAPI

/** Hides conversations from the chat list, or shows them again. */
object HiddenChats {

    /**
     * Hides ([hidden] true) or shows again the conversations of [uris]; [callback], when given, is
     * told the result.
     */
    @JvmStatic
    fun setHidden(callback: PeerAPI.PeerListOperationCallback?, uris: List<URI>, hidden: Boolean) {
        AppLog.debug("HiddenChats", "setHidden", "uris=${uris.size} hidden=$hidden")
        ComLibApis.peer().historySetHidden(callback, uris, hidden)
    }

    /** The conversations that are hidden. */
    @JvmStatic
    fun getHidden(): List<URI> = ComLibApis.peer().historyGetAllHidden()
}
