package com.ixvano.android.msg.chats.mute.objects

import androidx.annotation.StringRes
import com.ixvano.android.msg.R

/**
 * One choice of a mute list (such as the default mute of new group chats): the kind of mute (one
 * of [MuteOptions]), how long it lasts for a mute until a date (millis; 0 otherwise) and the text
 * shown for it. Two options are equal when kind and duration are.
 */
class MuteOption(
    @MuteOptions.Type val type: String,
    val durationMillis: Long,
    @StringRes val labelRes: Int,
) {

    /** The mute this option gives when chosen now. */
    fun toMuteValue(): MuteValue = when (type) {
        MuteOptions.UNTIL_DATE -> MuteValue(type, System.currentTimeMillis() + durationMillis)
        else -> MuteValue(type, 0L)
    }

    override fun equals(other: Any?): Boolean =
        other is MuteOption && type == other.type && durationMillis == other.durationMillis

    override fun hashCode(): Int = type.hashCode() * 31 + durationMillis.hashCode()

    override fun toString(): String = if (type == MuteOptions.UNTIL_DATE) "$type:$durationMillis" else type

    companion object {
        /** The option that mutes nothing (notifications stay on). */
        @JvmStatic
        fun createDefault(): MuteOption = MuteOption(MuteOptions.OFF, 0L, R.string.action_unmute_title)
    }
}
