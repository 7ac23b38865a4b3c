package unnamed

/** An e-mail address of a contact under the name some callers use: the same as [EmailAddressEntry]. */
typealias EmailAddress = EmailAddressEntry
