package unnamed

import com.dortatra.wcl.URI

/**
 * A custom row of a chat's details about the peer [uri] (see [UriHeaderSetting]): what the row's
 * provider (presence information, action buttons) is given to build its view.
 */
open class ChatDetailsRequest(@JvmField val uri: URI?, id: String) : CustomLayoutRequest(id)
