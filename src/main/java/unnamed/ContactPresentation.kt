package unnamed

/** [Presentation] under the name its Kotlin callers use: how a contact picker presents itself. */
typealias ContactPresentation = Presentation
