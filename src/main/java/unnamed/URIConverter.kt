package unnamed

/**
 * Marks a converter between the ids of a kind of peer (chatbot service ids...) and their uris;
 * each converter names its own conversions.
 */
interface URIConverter
