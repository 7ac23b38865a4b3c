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
 * The other values: [text], the [time] (milliseconds) it was raised or -1 when not set,
 * [backgroundColorAttr] and [textColorAttr] the theme attributes of the background and text
 * colors, [iconRes] the drawable shown before the text (0 for none), [actionable] whether the user
 * may act on it, and [data] for the screen that handles it.
 */
open class AnnouncementEvent(
    id: Int,
    @JvmField val text: CharSequence?,
    @JvmField val time: Long,
    @JvmField @AttrRes val backgroundColorAttr: Int,
    @JvmField @AttrRes val textColorAttr: Int,
    @JvmField @DrawableRes val iconRes: Int,
    @JvmField val actionable: Boolean,
    @JvmField val data: Parcelable?
) : Parcelable {

    /** How long the announcement stays before it is dropped, or -1 when it stays. */
    val timeout: Long
        get() = time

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
        return id == other.id && text?.toString() == other.text?.toString() && time == other.time &&
            backgroundColorAttr == other.backgroundColorAttr && textColorAttr == other.textColorAttr &&
            iconRes == other.iconRes && actionable == other.actionable && data == other.data
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (text?.toString()?.hashCode() ?: 0)
        result = 31 * result + time.hashCode()
        result = 31 * result + backgroundColorAttr
        result = 31 * result + textColorAttr
        result = 31 * result + iconRes
        result = 31 * result + actionable.hashCode()
        return 31 * result + (data?.hashCode() ?: 0)
    }

    override fun toString(): String = "AnnouncementEvent(id=$id, text=$text, time=$time, actionable=$actionable)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(text?.toString())
        dest.writeLong(time)
        dest.writeInt(backgroundColorAttr)
        dest.writeInt(textColorAttr)
        dest.writeInt(iconRes)
        dest.writeInt(if (actionable) 1 else 0)
        dest.writeParcelable(data, flags)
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
