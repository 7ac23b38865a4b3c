package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The settings of the technology a composer panel sends with; [value] tells which kind of
 * message the panel composes (4 for a multimedia message).
 */
class BubbleLayout @JvmOverloads constructor(@JvmField var value: Int = 0) : Parcelable {

    /** The kind of message bubble the chat sends (the same as [value]). */
    val bubbleType: Int
        get() = value

    override fun equals(other: Any?): Boolean = other is BubbleLayout && other.value == value

    override fun hashCode(): Int = value

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BubbleLayout> = object : Parcelable.Creator<BubbleLayout> {
            override fun createFromParcel(parcel: Parcel): BubbleLayout = BubbleLayout(parcel.readInt())

            override fun newArray(size: Int): Array<BubbleLayout?> = arrayOfNulls(size)
        }
    }
}
