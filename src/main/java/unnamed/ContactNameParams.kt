package unnamed

/** The parameters of a contact name lookup ([ParamFormatter.format]). */
object ContactNameParams {
    /** Collects the address of the contact whose name is wanted. */
    class Builder : ContactNameResolver.Params()
}
