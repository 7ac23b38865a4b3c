package unnamed

import com.dortatra.wcl.URI

/** Resolves the recipients of a chat type into the recipients a resource is sent to. */
interface RecipientHandler {
    fun canHandle(chatType: Int, recipients: List<URI>): Boolean

    fun resolve(chatType: Int, recipients: List<URI>, techs: Set<Int>, simSlotId: Int, resource: FileSenderResource): List<RawRecipient>
}
