/*
 * Holds two scroll-load counts, up and down, that can be passed between Android components as a
 * Parcelable. updateCounts picks which count to change from bit flags. writeToParcel and the
 * creator must keep the same field order. equals, hashCode and toString all cover both counts.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class HistoryLoadMoreData(
    var countScrollUp: Int,
    var countScrollDown: Int
) : Parcelable {

    constructor() : this(0, 0)

    // Flags 0 resets both counts; flag 2 sets the down count, flag 1 the up count
    fun updateCounts(uriCount: Int, countDirection: Int) = synchronized(this) {
        // uriCount 0 sets the up count to countDirection and zeroes the down count; for example,
        // updateCounts(0, 20) gives up=20, down=0.
        if (uriCount == 0) {
            this.countScrollUp = countDirection
            this.countScrollDown = 0
        } else if (BitUtils.hasFlag(uriCount.toLong(), 2L)) {
            this.countScrollDown = countDirection
        } else if (BitUtils.hasFlag(uriCount.toLong(), 1L)) {
            this.countScrollUp = countDirection
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    /**
     * Up is written before down, and createFromParcel reads in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.countScrollUp)
        dest.writeInt(this.countScrollDown)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryLoadMoreData) return false

        if (countScrollUp != other.countScrollUp) return false
        return countScrollDown == other.countScrollDown
    }

    override fun hashCode(): Int {
        var result = countScrollUp.hashCode()
        result = 31 * result + countScrollDown.hashCode()
        return result
    }

    override fun toString(): String {
        return "HistoryLoadMoreData{" +
                "countScrollUp=" + countScrollUp +
                ", countScrollDown=" + countScrollDown +
                '}'
    }

    class HistoryLoadMoreCreator : Parcelable.Creator<HistoryLoadMoreData> {
        override fun createFromParcel(source: Parcel): HistoryLoadMoreData {
            // Kotlin evaluates arguments left to right, so the first readInt fills countScrollUp.
            return HistoryLoadMoreData(
                source.readInt(), source.readInt()
            )
        }

        override fun newArray(size: Int): Array<HistoryLoadMoreData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryLoadMoreData> = HistoryLoadMoreCreator()
    }
}
