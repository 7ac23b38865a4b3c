package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.ByteString;

/**
 * The bytes of an {@link HttpBody}, read once from the start.
 */
public final class ByteSource {
    private static final ByteString UTF_8_BOM = ByteString.decodeHex("efbbbf");

    public final BufferedSource source;

    public ByteSource(BufferedSource source) {
        this.source = source;
    }

    /** Skips a UTF-8 byte order mark at the start; returns whether there was one. */
    public boolean skipUtf8Bom() throws IOException {
        if (source.rangeEquals(0, UTF_8_BOM)) {
            source.skip(UTF_8_BOM.size());
            return true;
        }
        return false;
    }

    public InputStream inputStream() {
        return source.inputStream();
    }

    public void close() throws IOException {
        source.close();
    }
}
