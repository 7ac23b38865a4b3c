package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A contact that is known only by its id and lookup key and whose data has not been read yet: the
 * contact manager hands it out in place of a loaded [Contact] and reads the contact's data when
 * asked to load it, then reports the loaded contact to a [ContactLoadCallback].
 */
open class ContactLoadRequest : Contact {

    /** A request to load the contact with the id and lookup key. */
    constructor(id: Long, lookupKey: String?) : super(id, lookupKey)

    /** Reads a request written by [writeToParcel]. */
    protected constructor(source: Parcel) : super(source)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactLoadRequest> = object : Parcelable.Creator<ContactLoadRequest> {
            override fun createFromParcel(source: Parcel): ContactLoadRequest = ContactLoadRequest(source)

            override fun newArray(size: Int): Array<ContactLoadRequest?> = arrayOfNulls(size)
        }
    }
}
