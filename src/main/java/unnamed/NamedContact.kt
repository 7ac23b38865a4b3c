package unnamed

/** A contact with a display name. */
interface NamedContact {
    val name: String?
}
