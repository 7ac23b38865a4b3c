package unnamed

// The group chat screen's names for the contact picker's classes (Kotlin callers only).

/** Same as [Contact]: a contact of the address book (with its primary and secondary points). */
typealias ContactInfo = Contact

/** Same as [ContactOptions]: the options of the contact picker. */
typealias ContactPickerOptions = ContactOptions

/** Same as [ActionType]: what picking a contact does. */
typealias PickerAction = ActionType

/** Same as [Mode]: how the contact picker groups its entries. */
typealias ContactGroupMode = Mode
