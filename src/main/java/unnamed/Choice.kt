package unnamed

/** A choice of a dialog (the name some callers use). */
typealias Choice = ChoiceBuilder
