package unnamed;

/**
 * Walks the fields of a protobuf-style message: {@link #nextFieldNumber()} reads the next tag into
 * {@link #tag}, and the read methods read the field's value from {@link #input}.
 */
public final class WireReader {

    /** Returned by {@link #nextFieldNumber()} when there is no further field. */
    public static final int READ_DONE = Integer.MAX_VALUE;

    public final CodedInput input;
    /** The tag last read: field number in the high bits, wire type in the low 3. */
    public int tag;

    public WireReader(CodedInput input) {
        this.input = input;
    }

    /**
     * Reads the next tag; returns its field number, or {@link #READ_DONE} at the end of the input
     * or at an end-group tag.
     */
    public int nextFieldNumber() throws InvalidMessageException {
        if (input.isAtEnd()) {
            tag = 0;
            return READ_DONE;
        }
        tag = input.readVarint32();
        if (tag == 0) {
            throw new InvalidMessageException("Protocol message contained an invalid tag (zero).");
        }
        if ((tag & 0x07) == 4) {
            return READ_DONE;
        }
        return tag >>> 3;
    }

    /** @throws InvalidMessageException when the current field is not of {@code wireType} */
    public void requireWireType(int wireType) throws InvalidMessageException {
        if ((tag & 0x07) != wireType) {
            throw InvalidMessageException.invalidWireType();
        }
    }

    /** Reads the current length-delimited field. */
    public ByteSequence readBytes() throws InvalidMessageException {
        requireWireType(2);
        int size = input.readVarint32();
        return new ByteSequence(input.readRawBytes(size));
    }
}
