/*
 * As a Parcelable it writes only the resource id, and CREATOR rebuilds an instance from that int;
 * equality and hash rest on the id alone, so the rebuilt copy equals the one sent.
 */
package unnamed

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

/** The text of the string resource [resId], looked up when it is shown. */
class ResourceUiText(@StringRes val resId: Int) : UiText {

    override fun getText(context: Context): CharSequence = context.getText(resId)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resId)
    }

    override fun equals(other: Any?): Boolean = other is ResourceUiText && other.resId == resId

    override fun hashCode(): Int = resId

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResourceUiText> {
            // Reads back the single int that writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel) = ResourceUiText(parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ResourceUiText>(size)
        }
    }
}
