package unnamed;

/**
 * The same immutable bytes as {@link StringValue}, under the name string lists use, with a check
 * of whether the bytes are well-formed UTF-8.
 */
public final class ByteSequence extends StringValue {

    public ByteSequence(byte[] bytes) {
        super(bytes);
    }

    /** Same as {@link #toStringUtf8()}. */
    public String toUtf8String() {
        return toStringUtf8();
    }

    /** True when the bytes are well-formed UTF-8. */
    public boolean isValidUtf8() {
        return Utf8Checker.PROCESSOR.checkState(bytes, 0, bytes.length) == 0;
    }
}
