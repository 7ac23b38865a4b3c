package unnamed;

import java.nio.ByteBuffer;

/**
 * The UTF-8 processor of {@link Utf8} that uses only the buffers' public operations.
 */
public class SafeUtf8Processor extends ViewLoader {

    @Override
    public void encodeDirect(CharSequence sequence, ByteBuffer buffer) {
        encodeSafe(sequence, buffer);
    }
}
