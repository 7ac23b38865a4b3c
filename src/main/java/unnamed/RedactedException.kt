/*
 * This is an unchecked exception whose message comes from publicMessage alone.
 */
package unnamed

class RedactedException(
    publicMessage: String,
    vararg privateArgs: String
) : RuntimeException(publicMessage)
