package unnamed

import com.dortatra.wcl.URI

/** The result of making [participants] admins ([GroupChatActionCallback] kind 2). */
class MakeAdminCallback(participants: Set<URI?>) : GroupChatActionCallback(2, participants)
