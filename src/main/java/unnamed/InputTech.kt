package unnamed

/**
 * What a chat's input form writes for: [type] is the technology type of the message being
 * written ([TechPreference.TYPE_NONE], [TechPreference.TYPE_XMS], [TechPreference.TYPE_RCS], or
 * [TYPE_MMS] when it goes as MMS), and [mmsPreference] whether the chat prefers MMS (1) or not (0).
 */
class InputTech(@JvmField val type: Int, @JvmField val mmsPreference: Int) {

    override fun equals(other: Any?): Boolean =
        other is InputTech && other.type == type && other.mmsPreference == mmsPreference

    override fun hashCode(): Int = 31 * type + mmsPreference

    override fun toString(): String = "InputTech{type=$type, mmsPreference=$mmsPreference}"

    companion object {
        /** The message being written goes as MMS. */
        const val TYPE_MMS = 4
    }
}
