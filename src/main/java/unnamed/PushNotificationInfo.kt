package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.URI

/**
 * What a push notification shown while the app was not running is about: the conversation, by the
 * text of its peer's (or group's) [uri]. Notification actions and clicks carry it as the
 * "extra_push_notification_info" extra.
 */
data class PushNotificationInfo(val uri: String, val isGroupChat: Boolean) : Parcelable {

    /** The conversation's URI, or null when [uri] does not parse into a valid one. */
    fun toUri(): URI? {
        val builder = URI.Builder(uri, "")
        return if (builder.isValid) builder.build() else null
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The read order in createFromParcel must match.
        dest.writeString(uri)
        dest.writeInt(if (isGroupChat) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PushNotificationInfo> {
        override fun createFromParcel(source: Parcel): PushNotificationInfo =
            PushNotificationInfo(source.readString() ?: "", source.readInt() != 0)

        override fun newArray(size: Int): Array<PushNotificationInfo?> = arrayOfNulls(size)
    }
}
