/*
 * An e-mail address of a contact as a parcelable ContactPoint. getValue gives the shown address,
 * and metadata turns the kind into a readable label through the platform contacts API. Equality,
 * hashing and the parcel all cover the same four fields. writeToParcel writes address, type,
 * typeLabel and rawValue in that order, and CREATOR reads them back in that same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.provider.ContactsContract
import com.dortatra.wcl.COMLibApp

/**
 * An e-mail address of a contact: the [address] as shown, its kind (a
 * `ContactsContract.CommonDataKinds.Email.TYPE_*` value), the label of a custom kind, and the
 * address as stored.
 */
class EmailAddressEntry(
    @JvmField val address: String,
    override val type: Int,
    @JvmField val typeLabel: String?,
    override val rawValue: String,
) : ContactPoint {

    override fun getValue(): String = address

    /** The kind's label as the system contacts app shows it ("Home", "Work", or the custom label). */
    override val metadata: ValueMetadata
        get() {
            val context = COMLibApp.getContext()
            // Without an app context, or when the type is negative, only the custom label is used,
            // and a missing label becomes an empty string.
            val label: CharSequence = if (context != null && type >= 0) {
                ContactsContract.CommonDataKinds.Email.getTypeLabel(context.resources, type, typeLabel)
            } else {
                typeLabel ?: ""
            }
            return ValueMetadata(label)
        }

    override fun equals(other: Any?): Boolean =
        other is EmailAddressEntry && address == other.address && type == other.type &&
            typeLabel == other.typeLabel && rawValue == other.rawValue

    /**
     * The hash uses the same four fields as equals, so equal entries get equal hashes.
     */
    override fun hashCode(): Int {
        var result = address.hashCode()
        result = 31 * result + type
        result = 31 * result + (typeLabel?.hashCode() ?: 0)
        return 31 * result + rawValue.hashCode()
    }

    override fun toString(): String = "EmailAddressEntry(address=$address, type=$type, typeLabel=$typeLabel)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeInt(type)
        dest.writeString(typeLabel)
        dest.writeString(rawValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailAddressEntry> = object : Parcelable.Creator<EmailAddressEntry> {
            // A null address or rawValue read from the parcel becomes an empty string, which keeps
            // both non-null.
            override fun createFromParcel(parcel: Parcel): EmailAddressEntry = EmailAddressEntry(
                parcel.readString() ?: "", parcel.readInt(), parcel.readString(), parcel.readString() ?: ""
            )

            override fun newArray(size: Int): Array<EmailAddressEntry?> = arrayOfNulls(size)
        }
    }
}
