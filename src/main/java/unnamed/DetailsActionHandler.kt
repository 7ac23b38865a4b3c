package unnamed

/** The "go to conversation" row of a group chat's details; the same as [ConversationItemCallback]. */
class DetailsActionHandler(fragment: ChatDetailsBaseFragment) : ConversationItemCallback(fragment)
