package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * A button of a dialog, built with [DialogButtonBuilder]. Pressing it closes the dialog and
 * reports [id] (for example "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") to the
 * [DialogResultListener], with [data] merged into the result data.
 */
class DialogButton(
    /** The result id reported when the button is pressed. */
    val id: String,
    /** The button text; a string of digits is taken as a string resource id. */
    val label: String?,
    /** Data merged into the result when the button is pressed. */
    val data: DialogBundle,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogButton) return false
        return id == other.id && label == other.label && data == other.data
    }

    override fun hashCode(): Int = 31 * id.hashCode() + (label?.hashCode() ?: 0)

    override fun toString(): String = "DialogButton(id=$id, label=$label)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        dest.writeParcelable(data, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogButton> = object : Parcelable.Creator<DialogButton> {
            override fun createFromParcel(source: Parcel): DialogButton {
                val id = source.readString() ?: ""
                val label = source.readString()
                @Suppress("DEPRECATION")
                val data = source.readParcelable<DialogBundle>(DialogBundle::class.java.classLoader)
                return DialogButton(id, label, data ?: DialogBundle(Bundle()))
            }

            override fun newArray(size: Int): Array<DialogButton?> = arrayOfNulls(size)
        }
    }
}
