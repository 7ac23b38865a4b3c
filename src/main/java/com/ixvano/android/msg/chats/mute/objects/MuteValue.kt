package com.ixvano.android.msg.chats.mute.objects

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A chosen notification mute: its kind (one of [MuteOptions]) and, for a mute until a date, the
 * time it ends (epoch millis). Carried in intents and bundles, so it is both Parcelable and
 * Serializable.
 */
class MuteValue(
    @MuteOptions.Type val type: String,
    val expirationTime: Long,
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeLong(expirationTime)
    }

    override fun equals(other: Any?): Boolean =
        other is MuteValue && type == other.type && expirationTime == other.expirationTime

    override fun hashCode(): Int = type.hashCode() * 31 + expirationTime.hashCode()

    override fun toString(): String =
        if (type == MuteOptions.UNTIL_DATE) "$type:$expirationTime" else type

    companion object {
        private const val serialVersionUID = 1L

        /** The value that turns a mute off. */
        @JvmStatic
        fun unmuted(): MuteValue = MuteValue(MuteOptions.OFF, 0L)

        @JvmField
        val CREATOR: Parcelable.Creator<MuteValue> = object : Parcelable.Creator<MuteValue> {
            override fun createFromParcel(source: Parcel): MuteValue =
                MuteValue(source.readString() ?: MuteOptions.OFF, source.readLong())

            override fun newArray(size: Int): Array<MuteValue?> = arrayOfNulls(size)
        }
    }
}
