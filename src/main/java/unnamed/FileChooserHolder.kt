package unnamed

import com.dortatra.wcl.URI

/** Gives the group conversations' info to the group MMS screen; see [CallGroupManager]. */
object FileChooserHolder {

    @JvmStatic
    fun getInstance(): FileChooserHolder = this

    /** Hands the info of the group [uri] to [consumer]; see [CallGroupManager.loadGroupChatInfo]. */
    fun requestGroupInfo(uri: URI?, consumer: ValueConsumer) {
        CallGroupManager.getInstance().loadGroupChatInfo(uri, consumer)
    }
}
