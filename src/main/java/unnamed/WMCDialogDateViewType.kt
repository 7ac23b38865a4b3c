/*
 * Carries a dialog type with the initial and minimum Calendar of a date picker, and moves them
 * through a Parcel. The type is written as an int and both calendars as Serializable.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

/**
 * Dialog view type holding the initial and minimum dates of a date picker.
 */
public data class WMCDialogDateViewType(
    public val type: Int,
    public val initCalendar: Calendar,
    public val minCalendar: Calendar
) : DialogTextConfig(type), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (int, then initial, then minimum) must match the reads in createFromParcel.
     * Changing one side alone mixes up the two calendars.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)

        out.writeSerializable(initCalendar)
        out.writeSerializable(minCalendar)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WMCDialogDateViewType> = object : Parcelable.Creator<WMCDialogDateViewType> {
            override fun newArray(size: Int): Array<WMCDialogDateViewType?> {
                return arrayOfNulls<WMCDialogDateViewType>(size)
            }


            override fun createFromParcel(`in`: Parcel): WMCDialogDateViewType {
                val dialogType = `in`.readInt()
                val initCal = `in`.readSerializable() as Calendar
                val minCal = `in`.readSerializable() as Calendar

                return WMCDialogDateViewType(dialogType, initCal, minCal)
            }
        }
    }

    override fun getViewType(): Int = type
}
