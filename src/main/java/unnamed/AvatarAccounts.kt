package unnamed

import com.dortatra.wcl.URI

/** Says whose avatar a chat shows: the address its picture is kept under. */
object AvatarAccounts {

    /**
     * The address whose avatar the chat with [uri] shows: the group's own address for a group
     * ([isGroup]), otherwise the peer's address in its normalised form; null without an address.
     */
    @JvmStatic
    fun resolve(uri: URI?, isGroup: Boolean): URI? = if (isGroup) uri else ContactUtils.normalize(uri)
}
