package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An immutable sequence of bytes, most often the UTF-8 form of a string.
 */
public class StringValue {

    protected final byte[] bytes;

    public StringValue(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /** The UTF-8 bytes of {@code text}. */
    public static StringValue copyFromUtf8(String text) {
        return new StringValue(text.getBytes(StandardCharsets.UTF_8));
    }

    public int size() {
        return bytes.length;
    }

    /** The bytes decoded as UTF-8. */
    public String toStringUtf8() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringValue && Arrays.equals(bytes, ((StringValue) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "StringValue[size=" + bytes.length + "]";
    }
}
