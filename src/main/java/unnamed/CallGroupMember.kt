package unnamed

import com.dortatra.wcl.URI

/**
 * One member of a group conversation. The address can be replaced in place, e.g. when a message
 * shows a newer alias for the member; Java callers read it as the field `id`.
 */
class CallGroupMember(uri: URI) {
    @JvmField
    var id: URI = uri

    var uri: URI
        get() = id
        set(value) {
            id = value
        }

    override fun toString(): String = "CallGroupMember{uri=$id}"
}
