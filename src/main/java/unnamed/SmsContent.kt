/*
 * Immutable SMS record of originator, message text and time in milliseconds; equals, hashCode and
 * toString all use these three fields.
 */
package unnamed

/**
 * Model to be used for SMS content.
 */
class SmsContent(@JvmField val originator: String, @JvmField val message: String, @JvmField val timeInMillis: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SmsContent) {
            return false
        }
        if (originator != other.originator) {
            return false
        }
        if (message != other.message) {
            return false
        }
        // Time is part of equality, so the same sender and text at 1000 and 1001 ms give two
        // distinct records.
        return if (timeInMillis != other.timeInMillis) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        var result = originator.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + timeInMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmsContent(originator=$originator, message=$message, timeInMillis=$timeInMillis)"
    }
}
