package unnamed

import com.dortatra.wcl.URI

/**
 * A request to send to [recipients]: the chat type, the SIM slot (-1 for the default one), the
 * techs that may be used, the resources (files) to send and the [callback] told the outcome
 * (a [RecipientCallbackImpl]).
 */
class RecipientRequest(
    @JvmField val chatType: Int,
    @JvmField val simSlotId: Int,
    @JvmField val techs: Set<Int>,
    @JvmField val recipients: List<URI>,
    @JvmField val resources: List<FileSenderResource>,
    @JvmField val callback: Any?
) : HistoryEntryOwner {
    override fun toString(): String =
        "RecipientRequest{chatType=$chatType, simSlotId=$simSlotId, techs=$techs, recipients=$recipients, resources=${resources.size}}"
}
