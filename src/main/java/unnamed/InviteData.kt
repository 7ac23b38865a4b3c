package unnamed

import com.dortatra.wcl.URI

/**
 * Who an invite dialog invites: the same as [InviteParams], under the name the chat screens
 * carry it by.
 */
class InviteData(contact: Contact?, uri: URI?) : InviteParams(contact, uri)
