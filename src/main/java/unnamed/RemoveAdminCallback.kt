package unnamed

import com.dortatra.wcl.URI

/** The result of taking the admin role from [participants] ([GroupChatActionCallback] kind 1). */
class RemoveAdminCallback(participants: Set<URI?>) : GroupChatActionCallback(1, participants)
