/*
 * Immutable MMS value holding subject, parts, transfer flag, content state, expiry and size.
 * equals and hashCode both use all six fields, so messages that differ in any one of them are
 * unequal.
 */
package unnamed

/**
 * Model to be used for MMS data.
 */
class MmsMessage(
    @JvmField val subject: String,
    @JvmField val parts: List<MmsPart>,
    @JvmField val isFtTransferred: Boolean,
    @JvmField val mmsContentState: MmsContentState,
    @JvmField val expire: Long,
    @JvmField val messageSize: Long
) {
    override fun toString(): String {
        // The text starts with super.toString(), the class name plus identity hash, so two equal
        // messages still print different prefixes.
        return super.toString() + ", subject= " + subject + ", parts= " + parts + ", partsSize = " + parts.size + ", isFtTransferred= " + isFtTransferred + ", mmsContentState= " + mmsContentState + ", expire= " + expire + ", messageSize= " + messageSize
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MmsMessage) {
            return false
        }
        if (subject != other.subject) {
            return false
        }
        // Parts are compared in order using MmsPart equality, so the same parts in a different
        // order make the messages unequal.
        if (parts != other.parts) {
            return false
        }
        if (isFtTransferred != other.isFtTransferred) {
            return false
        }
        if (mmsContentState != other.mmsContentState) {
            return false
        }
        if (expire != other.expire) {
            return false
        }
        return messageSize == other.messageSize
    }

    override fun hashCode(): Int {
        var result = subject.hashCode()
        result = 31 * result + parts.hashCode()
        result = 31 * result + isFtTransferred.hashCode()
        result = 31 * result + mmsContentState.hashCode()
        result = 31 * result + expire.hashCode()
        result = 31 * result + messageSize.hashCode()
        return result
    }


}
