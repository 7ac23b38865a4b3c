package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The server id of the message a push notification was shown for, carried with a click as the
 * "extra_push_notification_message_id" extra so that the chat can show that message.
 */
data class PushMessageId(val value: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<PushMessageId> {
        override fun createFromParcel(source: Parcel): PushMessageId = PushMessageId(source.readString() ?: "")

        override fun newArray(size: Int): Array<PushMessageId?> = arrayOfNulls(size)
    }
}
