package unnamed

import android.os.Parcelable

/**
 * A way to reach a contact: a phone number, an e-mail address or another address. [getValue]
 * is the address as shown, [rawValue] as stored, [type] its kind (a `ContactsContract` type, -1
 * for none) and [metadata] its label.
 */
interface ContactPoint : TextValueSource, Parcelable {
    /** The address as stored. */
    val rawValue: String

    /** The kind of address; -1 for none. */
    val type: Int

    /** The label shown with the address. */
    val metadata: ValueMetadata

    /** A description for logs, without the number or address itself. */
    fun toLogString(): String = "${javaClass.simpleName}(type=$type)"

    /** How the point is named in reports: its kind and label, without the address itself. */
    fun displayName(): String = toLogString()
}
