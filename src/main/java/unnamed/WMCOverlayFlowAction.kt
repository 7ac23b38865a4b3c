/*
 * Holds an overlay action's id, title, icon, enabled flag and data bundle as a Parcelable value.
 * equals and hashCode use all five fields in the same order. writeToParcel and CREATOR must keep
 * one field order, since a parcel carries no field names. createBuilder returns an
 * OverlayFlowActionBuilder for the given id.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class WMCOverlayFlowAction(id: String, title: CharSequence, icon: Int, isEnable: Boolean, data: DialogBundle) : Parcelable {
    val id: String
    val data: DialogBundle
    val isEnable: Boolean
    val icon: Int
    val title: CharSequence

    init {
        this.id = id
        this.title = title
        this.icon = icon
        this.isEnable = isEnable
        this.data = data
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WMCOverlayFlowAction) {
            return false
        }
        val that = other as WMCOverlayFlowAction?
        return if (id != that!!.id) false else if (title != that!!.title) false else if (icon != that!!.icon) false else if (isEnable != that!!.isEnable) false else if (data != that!!.data) false else true
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 in the same order that equals compares them, so
        // equal objects give equal hashes.
        return (((id.hashCode() * 31 + title.hashCode()) * 31 + icon) * 31 + isEnable.hashCode()) * 31 + data.hashCode()
    }

    override fun toString(): String {
        return ("WMCOverlayFlowAction(id=" + id + ", title=" + title + ", icon=" + icon + ", isEnable=" + isEnable + ", data=" + data) + ")"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order is id, title, icon, enabled and data. createFromParcel reads in exactly
        // this order, and changing one side without the other misreads every later field.
        out.writeString(id)
        TextUtils.writeToParcel(title, out, flags)
        out.writeInt(icon)
        // The boolean is written as 1 or 0 and read back as true for any non-zero value.
        out.writeInt(if (isEnable) 1 else 0)
        out.writeParcelable(data, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WMCOverlayFlowAction> = object : Parcelable.Creator<WMCOverlayFlowAction> {
            override fun createFromParcel(parcel: Parcel): WMCOverlayFlowAction {
                // Fields are read back in write order, and data is loaded with this class's class
                // loader. A null id, title or data makes the !! throw NullPointerException.
                return WMCOverlayFlowAction(
                    parcel.readString()!!,
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readParcelable(WMCOverlayFlowAction::class.java.getClassLoader())!!
                )
            }

            override fun newArray(size: Int): Array<WMCOverlayFlowAction?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun createBuilder(id: String): OverlayFlowActionBuilder {
            return OverlayFlowActionBuilder(id)
        }
    }
}
