package unnamed

/**
 * A parser of vCards into the app's contacts ([VCardContactParser] builds a [Contact] from a
 * vCard).
 */
interface VCardParser
