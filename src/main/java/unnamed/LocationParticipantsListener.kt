package unnamed

import com.dortatra.wcl.URI

/** Told which participants a shared location reached ([ChatHistoryCallbacks.onLocation]). */
interface LocationParticipantsListener {
    fun onParticipantsUpdated(participants: Collection<URI>)
}
