package unnamed

/**
 * One technology a conversation's messages and files can go through: [type] is [TYPE_NONE] (no
 * usable technology), [TYPE_XMS] (SMS/MMS over the phone network) or [TYPE_RCS] (RCS chat), and
 * [subtype] a refinement of it (for xMS, [SUBTYPE_SMS] or [SUBTYPE_MMS]). A preference the user or
 * the latching logic set is one of these, and so is the technology chosen for a conversation (see
 * [FileTransferTechUtils.resolveTech]). The callers read the type under several names.
 */
class TechPreference(
    @JvmField val type: Int,
    @JvmField val subtype: Int,
) {

    /** Same as [type]. */
    val tech: Int
        get() = type

    /** Same as [type]. */
    val technology: Int
        get() = type

    /** Same as [type]. */
    val value: Int
        get() = type

    /** Same as [type] (one is an xMS-only peer). */
    val size: Int
        get() = type

    /** Whether this is the phone network's SMS/MMS. */
    val isXms: Boolean
        get() = type == TYPE_XMS

    /** Why no technology can be used: [ERROR_NO_TECH] for [TYPE_NONE], 0 when this one can be used. */
    val errorCode: Int
        get() = if (type == TYPE_NONE) ERROR_NO_TECH else 0

    override fun equals(other: Any?): Boolean =
        other is TechPreference && other.type == type && other.subtype == subtype

    override fun hashCode(): Int = 31 * type + subtype

    override fun toString(): String = "TechPreference{type=$type, subtype=$subtype}"

    companion object {
        /** [errorCode]: the conversation has no technology that can carry the content. */
        const val ERROR_NO_TECH = 1

        const val TYPE_NONE = 0
        const val TYPE_XMS = 1
        const val TYPE_RCS = 2

        const val SUBTYPE_SMS = 0
        const val SUBTYPE_MMS = 1

        /** No usable technology. */
        @JvmField
        val NONE = TechPreference(TYPE_NONE, 0)
    }
}

/** The technology a chat session goes through: the same thing as [TechPreference]. */
typealias ChatTech = TechPreference
