package unnamed

/** Another name of [ContactPairEntity], a row of the CONTACT_PAIR table. */
typealias ContactIdPair = ContactPairEntity
