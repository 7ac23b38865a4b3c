package unnamed

import com.dortatra.wcl.URI

/**
 * A custom row of a chat's details (presence information, action buttons) about the peer [uri];
 * its [providerClass] builds the row.
 */
class UriHeaderSetting(uri: URI?, id: String) : ChatDetailsRequest(uri, id)
