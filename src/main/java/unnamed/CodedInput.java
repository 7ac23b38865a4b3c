/*
 * A cursor over the window from offset to offset plus length of the given array: every read
 * advances position and throws a truncated InvalidMessageException rather than reading past limit.
 */
package unnamed;

/**
 * Reads protobuf wire-format values (varints, little-endian fixed-width ints, raw bytes) from a
 * byte array.
 */
public final class CodedInput {

    private final byte[] buffer;
    private final int limit;
    private int position;

    public CodedInput(byte[] buffer) {
        this(buffer, 0, buffer.length);
    }

    public CodedInput(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    /** True when every byte was read. */
    public boolean isAtEnd() {
        return position >= limit;
    }

    public long readVarint64() throws InvalidMessageException {
        long result = 0;
        // A varint takes at most ten bytes (shifts 0 to 63); for example 0xAC 0x02 gives 44 | 2 <<
        // 7 = 300.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new InvalidMessageException("CodedInput encountered a malformed varint.");
    }

    public int readVarint32() throws InvalidMessageException {
        // Keeps only the low 32 bits, so a negative int sent as a ten-byte varint comes back
        // intact.
        return (int) readVarint64();
    }

    public int readFixed32() throws InvalidMessageException {
        // Java evaluates these operands left to right, so the first byte read is the lowest; bytes
        // 01 00 00 00 give 1.
        return (readRawByte() & 0xFF)
                | (readRawByte() & 0xFF) << 8
                | (readRawByte() & 0xFF) << 16
                | (readRawByte() & 0xFF) << 24;
    }

    public long readFixed64() throws InvalidMessageException {
        // The low word comes first; the mask stops its sign bit from filling the high word.
        return (readFixed32() & 0xFFFFFFFFL) | ((long) readFixed32()) << 32;
    }

    /** The next {@code size} bytes. */
    public byte[] readRawBytes(int size) throws InvalidMessageException {
        if (size < 0) {
            throw new InvalidMessageException("CodedInput encountered an embedded string or message which claimed to have negative size.");
        }
        // Comparing against the bytes left, not position plus size, avoids int overflow.
        if (size > limit - position) {
            throw InvalidMessageException.truncated();
        }
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, position, bytes, 0, size);
        position += size;
        return bytes;
    }

    private byte readRawByte() throws InvalidMessageException {
        if (position >= limit) {
            throw InvalidMessageException.truncated();
        }
        return buffer[position++];
    }
}
