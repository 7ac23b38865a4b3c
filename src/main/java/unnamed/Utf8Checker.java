package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Checks whether bytes are well-formed UTF-8.
 */
public final class Utf8Checker {

    /** The shared checker. */
    public static final Utf8Checker PROCESSOR = new Utf8Checker();

    /** State of bytes that are complete, well-formed UTF-8. */
    public static final int COMPLETE = 0;
    /** State of bytes that are not UTF-8. */
    public static final int MALFORMED = -1;

    private Utf8Checker() {
    }

    /**
     * {@link #COMPLETE} when the {@code length} bytes from {@code offset} are well-formed UTF-8,
     * else {@link #MALFORMED}.
     */
    public int checkState(byte[] bytes, int offset, int length) {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        try {
            decoder.decode(ByteBuffer.wrap(bytes, offset, length));
            return COMPLETE;
        } catch (CharacterCodingException e) {
            return MALFORMED;
        }
    }
}
