package unnamed

import android.content.Context

/**
 * The kind of a contact point: its type code ([code], a `ContactsContract` type, -1 for none)
 * with the label shown for it (such as "Mobile"), which is the point's [ContactPoint.metadata].
 */
class ContactPointKind(@JvmField val code: Int, private val metadata: ValueMetadata) {

    /** The label shown for the kind. */
    fun getLabel(context: Context): CharSequence = metadata.getText(context)

    override fun equals(other: Any?): Boolean =
        other is ContactPointKind && other.code == code && other.metadata == metadata

    override fun hashCode(): Int = 31 * code + metadata.hashCode()

    override fun toString(): String = "ContactPointKind(code=$code)"
}

/** The kind of this contact point, with its label (see [ContactPointKind]). */
fun ContactPoint.getType(): ContactPointKind = ContactPointKind(type, metadata)
