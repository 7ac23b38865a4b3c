package unnamed

/** The names people are shown under; see [DisplayNameFormatter]. */
object DisplayNames {

    /** Whose name is made; see [DisplayNameFormatter.Params]. */
    class Params : DisplayNameFormatter.Params()
}
