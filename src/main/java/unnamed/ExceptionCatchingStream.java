package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Reads {@link #wrapped} and keeps the first read error in {@link #exception} instead of throwing
 * it, so a decoder that swallows errors (BitmapFactory) sees the end of the stream and the error
 * can be raised afterwards. Instances are reused through {@link #POOL}.
 */
public final class ExceptionCatchingStream extends InputStream {

    /** Unused instances; access under its own lock. */
    public static final ArrayDeque<ExceptionCatchingStream> POOL = new ArrayDeque<>(0);

    /** The stream read. */
    public InputStream wrapped;
    /** The first error reading {@link #wrapped}, or null. */
    public IOException exception;

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() {
        try {
            return wrapped.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read(@NonNull byte[] buffer) {
        try {
            return wrapped.read(buffer);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) {
        try {
            return wrapped.read(buffer, offset, length);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }
}
