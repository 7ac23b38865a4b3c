package com.ixvano.android.msg.chats.mute.objects

import androidx.annotation.StringDef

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
}
