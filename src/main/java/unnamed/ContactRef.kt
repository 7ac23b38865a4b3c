package unnamed

/** The contact a list row stands for; two rows with equal [data] are the same contact. */
data class ContactRef(@JvmField val data: Any?)
