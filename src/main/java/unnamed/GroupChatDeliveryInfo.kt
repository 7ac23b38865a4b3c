package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.URI

/**
 * Where a message of a group stands for one participant: the participant's [uri], the [state]
 * (COMLib's delivery state number) and when it changed ([timestamp], milliseconds).
 */
class GroupChatDeliveryInfo(
    @JvmField val uri: URI?,
    @JvmField val state: Int,
    @JvmField val timestamp: Long
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(uri)
        dest.writeInt(state)
        dest.writeLong(timestamp)
    }

    override fun toString(): String = "GroupChatDeliveryInfo(uri=$uri, state=$state, timestamp=$timestamp)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupChatDeliveryInfo> = object : Parcelable.Creator<GroupChatDeliveryInfo> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel): GroupChatDeliveryInfo =
                GroupChatDeliveryInfo(source.readSerializable() as URI?, source.readInt(), source.readLong())

            override fun newArray(size: Int): Array<GroupChatDeliveryInfo?> = arrayOfNulls(size)
        }
    }
}
