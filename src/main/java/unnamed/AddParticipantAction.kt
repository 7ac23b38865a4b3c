package unnamed

/** The "add participants" action of a group chat's details; the same as [AddParticipantsAction]. */
class AddParticipantAction(fragment: ChatDetailsBaseFragment, enabled: Boolean) : AddParticipantsAction(fragment, enabled)
