package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

/**
 * An announcement shown in the rollout bar at the top of a screen (for example "SIM card without
 * a number"). Its [id] names the announcement and is also its category bit: [type] and [flags]
 * hold the same value, so that a bar can hide or accept all announcements of some categories.
 *
 * The other values keep the names the rollout bar reads them by: [b] the text, [c] the time
 * (milliseconds) it was raised or -1 when not set, [d] and [e] the theme attributes of the
 * background and text colors, [f] the drawable shown before the text (0 for none), [g] whether
 * the user may act on it, and [h] data for the screen that handles it.
 */
open class AnnouncementEvent(
    id: Int,
    @JvmField val b: CharSequence?,
    @JvmField val c: Long,
    @JvmField @AttrRes val d: Int,
    @JvmField @AttrRes val e: Int,
    @JvmField @DrawableRes val f: Int,
    @JvmField val g: Boolean,
    @JvmField val h: Parcelable?
) : Parcelable {

    /** How long the announcement stays before it is dropped, or -1 when it stays. */
    val timeout: Long
        get() = c

    /** The announcement and its category bit. */
    @JvmField
    val id: Int = id

    /** Same as [id]. */
    @JvmField
    val type: Int = id

    /** Same as [id], as a category flag set. */
    @JvmField
    val flags: Int = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnnouncementEvent) return false
        return id == other.id && b?.toString() == other.b?.toString() && c == other.c && d == other.d &&
            e == other.e && f == other.f && g == other.g && h == other.h
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (b?.toString()?.hashCode() ?: 0)
        result = 31 * result + c.hashCode()
        result = 31 * result + d
        result = 31 * result + e
        result = 31 * result + f
        result = 31 * result + g.hashCode()
        return 31 * result + (h?.hashCode() ?: 0)
    }

    override fun toString(): String = "AnnouncementEvent(id=$id, text=$b, time=$c, actionable=$g)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(b?.toString())
        dest.writeLong(c)
        dest.writeInt(d)
        dest.writeInt(e)
        dest.writeInt(f)
        dest.writeInt(if (g) 1 else 0)
        dest.writeParcelable(h, flags)
    }

    companion object {
        /** The category bit of the contacts-sync announcement ([create]). */
        const val FLAG_CONTACTS_SYNC = 2048

        /**
         * The announcement that the contacts are being synced with the network address book
         * (shown while [ContactsSyncManager.shouldShowSyncAnnouncement]); it stays until dismissed
         * and offers no action.
         */
        @JvmStatic
        fun create(): AnnouncementEvent = AnnouncementEvent(
            FLAG_CONTACTS_SYNC,
            com.dortatra.wcl.COMLibApp.getContext()?.getText(com.ixvano.android.msg.R.string.announcement_contacts_syncing),
            -1L, com.ixvano.android.msg.R.attr.actionBarRolloutChatBgColor,
            com.ixvano.android.msg.R.attr.actionBarRolloutChatTextColor, 0, false, null
        )

        @JvmField
        val CREATOR: Parcelable.Creator<AnnouncementEvent> = object : Parcelable.Creator<AnnouncementEvent> {
            override fun createFromParcel(source: Parcel): AnnouncementEvent = AnnouncementEvent(
                source.readInt(),
                source.readString(),
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt() != 0,
                source.readParcelable(AnnouncementEvent::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<AnnouncementEvent?> = arrayOfNulls(size)
        }
    }
}
