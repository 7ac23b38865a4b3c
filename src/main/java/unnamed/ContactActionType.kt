package unnamed

/** [ActionType] under the name its Kotlin callers use: the action a contact point is used for. */
typealias ContactActionType = ActionType
