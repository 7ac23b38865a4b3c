package unnamed

import com.ixvano.android.msg.chats.mute.objects.MuteOptions

/**
 * A class that represents a global mute object.
 */
class GlobalMute {
    /**
     * Gets the type of global mute.
     *
     * @return Type of global mute.
     */
    @JsonName("type")
    val type: String

    /**
     * Mute status.
     */
    @JsonName("isMutedForever")
    private val isMutedForever: Boolean

    /**
     * Gets the global mute expiration date.
     *
     * @return Global mute expiration date.
     */
    @JsonName("expirationDate")
    val expirationDate: String?

    /**
     * Instantiates a new global mute object.
     *
     * @param type             type of the global mute
     * @param isMutedForever   true for permanent mutes, false otherwise
     * @param expirationDate   the global mute expiration date
     */
    constructor(@MuteOptions.Type type: String,
                expirationDate: String?,
                isMutedForever: Boolean) {
        this.type = type
        this.isMutedForever = isMutedForever
        this.expirationDate = expirationDate
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // An exact class match is required, so subclasses are never equal to a GlobalMute.
        if (other?.javaClass != GlobalMute::class.java) {
            return false
        }
        val globalMute = other as GlobalMute

        // For "indefinitely" and "off", expirationDate is ignored. Two such mutes that differ only
        // in date compare equal.
        return type == globalMute.type
                && isMutedForever == globalMute.isMutedForever
                && ((type == "indefinitely" || type == "off") || expirationDate == globalMute.expirationDate)
    }

    public override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + isMutedForever.hashCode()
        // The date is left out of the hash for the same types that equals ignores it for, which
        // keeps hashCode consistent with equals.
        if (!(type == "indefinitely" || type == "off")) {
            result = 31 * result + (expirationDate?.hashCode() ?: 0)
        }
        return result
    }

    public override fun toString(): String {
        return "GlobalMute(type=$type, isMutedForever=$isMutedForever, expirationDate=$expirationDate)"
    }
}
