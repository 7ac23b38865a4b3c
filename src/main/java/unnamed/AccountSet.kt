package unnamed

import com.dortatra.wcl.URI

/**
 * A set of accounts the app trusts (the operator's own accounts, the accounts it authorized), by
 * username: a peer belongs to it when its username, as a normalised number or as written, is one
 * of them.
 */
class AccountSet(usernames: Collection<String>) {

    private val usernames: Set<String> = usernames.filter { it.isNotEmpty() }.toHashSet()

    /** Whether the peer [uri] is one of the accounts. */
    fun contains(uri: URI?): Boolean {
        if (uri == null) {
            return false
        }
        return uri.getUsername(true) in usernames || uri.getUsername(false) in usernames
    }

    fun isEmpty(): Boolean = usernames.isEmpty()
}
