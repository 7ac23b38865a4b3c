package unnamed

/** [ActionType] under the name the profile screen uses: what a contact picker picks for. */
typealias PickType = ActionType
