package unnamed

import com.dortatra.wcl.URI

/**
 * The addresses that stand for the user in a group (the own number); the group MMS composer
 * refuses them as members, as it refuses the own number.
 */
object GroupMemberSource {

    /** The user's own addresses; empty while the own number is not known. */
    @JvmStatic
    fun getPeers(): List<URI> = listOfNotNull(ActivityUtils.getOwnUri())
}
