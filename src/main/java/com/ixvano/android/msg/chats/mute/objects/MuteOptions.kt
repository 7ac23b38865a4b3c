package com.ixvano.android.msg.chats.mute.objects

import androidx.annotation.StringDef
import com.ixvano.android.msg.R

/**
 * The kinds of notification mute: off, muted until an expiration date, or muted indefinitely.
 */
object MuteOptions {
    /** Not muted. */
    const val OFF = "off"

    /** Muted until the mute's expiration date. */
    const val UNTIL_DATE = "until_date"

    /** Muted with no end. */
    const val INDEFINITELY = "indefinitely"

    /** A mute type: one of [OFF], [UNTIL_DATE], [INDEFINITELY]. */
    @StringDef(OFF, UNTIL_DATE, INDEFINITELY)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    annotation class Type

    /** The mutes a user can choose, shortest first: 1 hour, 8 hours, 1 week, always. */
    @JvmStatic
    fun getAll(): MutableList<MuteOption> = mutableListOf(
        MuteOption(UNTIL_DATE, 60L * 60L * 1000L, R.string.chat_mute_one_hour),
        MuteOption(UNTIL_DATE, 8L * 60L * 60L * 1000L, R.string.chat_mute_eight_hours),
        MuteOption(UNTIL_DATE, 7L * 24L * 60L * 60L * 1000L, R.string.chat_mute_one_week),
        MuteOption(INDEFINITELY, 0L, R.string.chat_mute_always),
    )
}
