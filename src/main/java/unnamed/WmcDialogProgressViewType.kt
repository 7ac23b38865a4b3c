/*
 * Describes a progress dialog view by its view type and message, and can be passed through a
 * Parcel. The type is both handed to the parent and kept here for getViewType.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

@ParcelableModel
public class WmcDialogProgressViewType(private val type: Int, val message: CharSequence) : DialogTextConfig(type), Parcelable {

   public override fun getViewType(): Int = type

   public override fun describeContents(): Int = 0

   public override fun equals(other: Any?): Boolean {
       if (this === other) return true
       if ((other is WmcDialogProgressViewType).not()) return false
       other as WmcDialogProgressViewType
       if (type != other.type) return false
       // CharSequence equality uses the implementation's equals, so a String and a styled sequence
       // with the same text may compare unequal.
       if (message != other.message) return false
       return true
   }
   public override fun toString(): String {
       return "WMCDialogProgressViewType(type=$type, message=$message)"
   }
   public override fun hashCode(): Int {
       var result = type.hashCode()
       result = result * 31 + message.hashCode()
       return result
   }
   /**
    * The field order here must match createFromParcel: type first, then message. TextUtils writes
    * the sequence so that the styling spans it supports are kept.
    */
   public override fun writeToParcel(dest: Parcel, flags: Int) {
       dest.writeInt(type)
       TextUtils.writeToParcel(message, dest, flags)
   }

   public companion object {

       @JvmField
       public val CREATOR: Parcelable.Creator<WmcDialogProgressViewType> = ParcelCreator()
   }

   class ParcelCreator : Parcelable.Creator<WmcDialogProgressViewType> {

       public override fun createFromParcel(parcel: Parcel): WmcDialogProgressViewType {
           return WmcDialogProgressViewType(parcel.readInt(), TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel))
       }

       public override fun newArray(size: Int): Array<WmcDialogProgressViewType?> {
           return arrayOfNulls(size)
       }
   }
}
