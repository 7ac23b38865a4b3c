package unnamed

import com.dortatra.wcl.URI

/** A contact list row known by its address [uri] (a chatbot, a number that is not in the address book). */
open class UriContactItem(@JvmField val uri: URI, contactId: Long) : ContactItem(contactId, uri.username)
