package unnamed

/**
 * The mute setting of a conversation: its type ("off", "on", "8h"...) and, for a muted one, when
 * the mute ends (0 for never).
 */
class MuteSetting(private val type: String, private val until: Long) {

    constructor(type: String) : this(type, 0L)

    fun getType(): String = type

    fun getUntil(): Long = until

    /** Whether the conversation is muted now. */
    fun isMuted(): Boolean = type != TYPE_OFF && (until == 0L || until > System.currentTimeMillis())

    override fun toString(): String = "MuteSetting{type=$type, until=$until}"

    companion object {
        const val TYPE_OFF = "off"
    }
}
