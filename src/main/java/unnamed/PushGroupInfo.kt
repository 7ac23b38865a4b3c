/*
 * Holds the push data for a group chat, with value equality over all four fields.
 */
package unnamed

class PushGroupInfo(val uri: String, val convClean: String, val subject: String, val taggedUris: List<String>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushGroupInfo) return false
        if (uri != other.uri) return false
        if (convClean != other.convClean) return false
        if (subject != other.subject) return false
        // List equality compares the elements in order.
        if (taggedUris != other.taggedUris) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the field hashes with multiplier 31 in declaration order over the same fields
        // equals compares, so equal objects hash alike.
        var result = uri.hashCode()
        result = 31 * result + convClean.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + taggedUris.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushGroupInfo(uri=$uri, convClean=$convClean, subject=$subject, taggedUris=$taggedUris)"
    }
}
