package unnamed

/** [ActionType] under the name its Kotlin callers use: the action a contact picker picks for. */
typealias ContactPickerMode = ActionType
