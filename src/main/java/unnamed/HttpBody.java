package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * The body of an HTTP response as the body converters ({@link BodyConverter}) read it: its
 * content type, its bytes, and the {@link #reader} of its text once one is made.
 */
public final class HttpBody implements Closeable {
    private final ResponseBody body;

    /** The reader of the body's text; null until a converter makes one, then reused. */
    @Nullable
    public CharsetReader reader;

    public HttpBody(@NonNull ResponseBody body) {
        this.body = body;
    }

    /** The body's content type, null when the response gives none. */
    @Nullable
    public ContentType contentType() {
        MediaType mediaType = body.contentType();
        return mediaType == null ? null : new ContentType(mediaType);
    }

    @NonNull
    public ByteSource source() {
        return new ByteSource(body.source());
    }

    /** The body's text. */
    @NonNull
    public String string() throws IOException {
        return body.string();
    }

    /** Same as {@link #string()}. */
    @NonNull
    public String content() throws IOException {
        return string();
    }

    @Override
    public void close() {
        body.close();
    }

    /**
     * Reads the text of a {@link ByteSource} in a charset; a UTF-8 byte order mark at the start is
     * skipped.
     */
    public static final class CharsetReader extends Reader {
        private final ByteSource source;
        private final Charset charset;
        @Nullable
        private Reader delegate;
        private boolean closed;

        public CharsetReader(@NonNull ByteSource source, @NonNull Charset charset) {
            this.source = source;
            this.charset = charset;
        }

        @Override
        public int read(char[] buffer, int offset, int count) throws IOException {
            if (closed) {
                throw new IOException("Stream closed");
            }
            Reader reader = delegate;
            if (reader == null) {
                Charset readCharset = source.skipUtf8Bom() ? StandardCharsets.UTF_8 : charset;
                reader = delegate = new InputStreamReader(source.inputStream(), readCharset);
            }
            return reader.read(buffer, offset, count);
        }

        @Override
        public void close() throws IOException {
            closed = true;
            if (delegate != null) {
                delegate.close();
            } else {
                source.close();
            }
        }
    }
}
