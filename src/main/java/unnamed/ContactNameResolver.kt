package unnamed

import com.dortatra.wcl.URI

/** What a contact name is worked out from ([ContactNames.resolve]): the contact's address. */
object ContactNameResolver {

    /** The address of the contact whose name is wanted. */
    open class Params {
        @JvmField
        var uri: URI? = null

        override fun toString(): String = "Params(uri=$uri)"
    }
}
