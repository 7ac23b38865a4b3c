package unnamed

/** [ActionType] under the name its Kotlin callers use: the content a contact picker picks recipients of. */
typealias PickerContext = ActionType
