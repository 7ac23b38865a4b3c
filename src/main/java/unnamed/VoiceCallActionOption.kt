/*
 * Holds a line identity, a call type and an enabled flag, also exposed as action and enabled.
 * Equality and hashing use only the type and the line identity.
 */
package unnamed

/**
 * Options of a voice call action.
 *
 */
public class VoiceCallActionOption(
    @JvmField public val lineIdentity: String?,
    @JvmField public val voiceCallType: Int,
    public val isEnabled: Boolean
) {
    /** [voiceCallType] and [isEnabled] under the names other callers read them by. */
    public val action: Int get() = voiceCallType
    @JvmField public val enabled: Boolean = isEnabled

    /**
     * isEnabled is left out, so two options that differ only in it are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is VoiceCallActionOption) {
            return false
        }
        if (voiceCallType != other.voiceCallType) {
            return false
        }
        return lineIdentity == other.lineIdentity
    }

    override fun hashCode(): Int {
        var result = voiceCallType
        // For example, type 2 with a null line identity hashes to 31 × 2 + 0 = 62.
        result = 31 * result + (lineIdentity?.hashCode() ?: 0)
        return result
    }

    public override fun toString(): String = buildString {
        append("VoiceCallActionOption: {")
        append("voiceCallType=")
        append(voiceCallType)
        append(", lineIdentity=")
        append(lineIdentity)
        append(", isEnabled=")
        append(isEnabled)
        append('}')
    }

}
