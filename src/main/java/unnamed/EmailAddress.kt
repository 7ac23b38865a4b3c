package unnamed

/** An e-mail address of a contact: the same thing as [EmailAddressEntry]. */
typealias EmailAddress = EmailAddressEntry
