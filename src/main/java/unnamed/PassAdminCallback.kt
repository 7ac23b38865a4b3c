package unnamed

import com.dortatra.wcl.URI

/** The result of passing the admin role to [participants] ([GroupChatActionCallback] kind 3). */
class PassAdminCallback(participants: Set<URI?>) : GroupChatActionCallback(3, participants)
