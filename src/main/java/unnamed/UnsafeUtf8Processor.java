package unnamed;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * The UTF-8 processor of {@link Utf8} on platforms with unsafe access and little-endian order:
 * a direct buffer is filled with one bulk write of the encoded bytes rather than byte by byte.
 */
public final class UnsafeUtf8Processor extends SafeUtf8Processor {

    @Override
    public void encodeDirect(CharSequence sequence, ByteBuffer buffer) {
        int remaining = buffer.remaining();
        // At most 3 bytes a char.
        byte[] bytes = new byte[Math.min(remaining, sequence.length() * 3)];
        int end;
        try {
            end = encodeArray(sequence, bytes, 0, bytes.length);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new BufferOverflowException();
        }
        buffer.put(bytes, 0, end);
    }
}
