package unnamed;

import java.io.IOException;

/**
 * Converts an HTTP body ({@link HttpBody}) into the object it carries.
 */
public interface BodyConverter {
    Object convert(Object value) throws IOException;
}
