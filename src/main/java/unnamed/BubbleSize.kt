package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The messaging technology a composer panel sends with: [value] is the technology in use and
 * [fallback] the one used when it is not available (0 for none).
 */
class BubbleSize(@JvmField var value: Int, @JvmField var fallback: Int) : Parcelable {

    /** The technology in use (the same as [value]); 0 when none can be used. */
    val type: Int
        get() = value

    /** The same as [type]: the technology mode (2 shows previews fullscreen). */
    val mode: Int
        get() = value

    /** Why no technology can be used (when [type] is 0). */
    @JvmField
    var disabledReason: Int = 0

    override fun equals(other: Any?): Boolean =
        other is BubbleSize && other.value == value && other.fallback == fallback && other.disabledReason == disabledReason

    override fun hashCode(): Int = (value * 31 + fallback) * 31 + disabledReason

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
        dest.writeInt(fallback)
        dest.writeInt(disabledReason)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BubbleSize> = object : Parcelable.Creator<BubbleSize> {
            override fun createFromParcel(parcel: Parcel): BubbleSize =
                BubbleSize(parcel.readInt(), parcel.readInt()).also { it.disabledReason = parcel.readInt() }

            override fun newArray(size: Int): Array<BubbleSize?> = arrayOfNulls(size)
        }
    }
}
