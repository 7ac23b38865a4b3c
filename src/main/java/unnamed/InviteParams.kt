package unnamed

import com.dortatra.wcl.URI
import java.io.Serializable

/**
 * Who is invited to use the app: a contact of the address book, or an address ([uri]) when the
 * person is not a contact.
 */
open class InviteParams(@JvmField val contact: Contact?, @JvmField val uri: URI?) : Serializable {

    /** The invited address (same as [uri]). */
    val peer: URI?
        get() = uri
}
