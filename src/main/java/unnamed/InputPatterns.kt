package unnamed

/** The patterns typed texts are checked against before they are normalized. */
object InputPatterns {

    /** Texts that hold control characters (line breaks, tabs...), which are normalized away. */
    @JvmField
    val pattern: Regex = Regex("(?s).*\\p{Cntrl}.*")
}
