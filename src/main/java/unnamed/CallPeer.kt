package unnamed

/** The peer of a call as a call start or a call screen carries it: a [CallInfo]. */
typealias CallPeer = CallInfo

/** A participant of a call start: a [CallInfo]. */
typealias Participant = CallInfo

/** The peer of a call start, under the name the dialer and the message viewer use: a [CallInfo]. */
typealias Peer = CallInfo
