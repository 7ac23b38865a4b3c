/*
 * Writes protobuf wire-format fields straight to the wrapped stream with no buffering of its own;
 * writeBytes emits a tag, a varint length and the payload.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protobuf wire-format fields (varints, little-endian fixed-width ints, length-delimited
 * bytes) to a stream.
 */
public final class FieldWriter {

    private final OutputStream out;

    public FieldWriter(OutputStream out) {
        this.out = out;
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        // Field 1 with wire type 2 gives tag 10.
        writeVarint64((fieldNumber << 3) | wireType);
    }

    public void writeVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            // The unsigned shift lets negative values end after ten bytes; 300 gives 0xAC then
            // 0x02.
            value >>>= 7;
        }
        out.write((int) value);
    }

    public void writeFixed32(int value) throws IOException {
        // write keeps only the low eight bits, so bytes go out low first.
        out.write(value);
        out.write(value >>> 8);
        out.write(value >>> 16);
        out.write(value >>> 24);
    }

    public void writeFixed64(long value) throws IOException {
        writeFixed32((int) value);
        writeFixed32((int) (value >>> 32));
    }

    public void writeBytes(int fieldNumber, byte[] value) throws IOException {
        writeTag(fieldNumber, 2);
        writeVarint64(value.length);
        out.write(value);
    }

    public void flush() throws IOException {
        out.flush();
    }
}
