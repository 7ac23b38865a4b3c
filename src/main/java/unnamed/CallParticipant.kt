package unnamed

/**
 * One party of a call as the call screens list it ([ActiveCall.getParticipants]): its [peer].
 * Two participants are equal when their peers are.
 */
data class CallParticipant(@JvmField val peer: CallInfo)
