package unnamed;

import java.io.IOException;

/**
 * Bytes that are not a well-formed protobuf-style message.
 */
public class InvalidMessageException extends IOException {

    public InvalidMessageException(String message) {
        super(message);
    }

    /** A tag whose wire type is not one of the known ones. */
    public static InvalidMessageException invalidWireType() {
        return new InvalidMessageException("Protocol message tag had invalid wire type.");
    }

    /** Input that ended inside a field. */
    public static InvalidMessageException truncated() {
        return new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly.");
    }
}
