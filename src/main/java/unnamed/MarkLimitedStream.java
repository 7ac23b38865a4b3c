package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps reads after a {@link #mark(int)} within the mark's limit, so that a decoder reading past it
 * sees the end of the stream instead of losing the mark; {@link #reset()} lifts the limit again.
 */
public final class MarkLimitedStream extends FilterInputStream {

    private static final int UNSET = Integer.MIN_VALUE;
    private static final int END_OF_STREAM = -1;

    /** How many more bytes may be read after the mark, or UNSET without a mark. */
    private int availableBytes = UNSET;

    public MarkLimitedStream(@NonNull InputStream in) {
        super(in);
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        availableBytes = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (bytesToRead(1) == END_OF_STREAM) {
            return END_OF_STREAM;
        }
        int result = super.read();
        updateAvailable(1);
        return result;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
        int toRead = (int) bytesToRead(length);
        if (toRead == END_OF_STREAM) {
            return END_OF_STREAM;
        }
        int read = super.read(buffer, offset, toRead);
        updateAvailable(read);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        availableBytes = UNSET;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long toSkip = bytesToRead(byteCount);
        if (toSkip == END_OF_STREAM) {
            return 0;
        }
        long skipped = super.skip(toSkip);
        updateAvailable(skipped);
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return availableBytes == UNSET ? super.available() : Math.min(availableBytes, super.available());
    }

    private long bytesToRead(long wanted) {
        if (availableBytes == 0) {
            return END_OF_STREAM;
        }
        if (availableBytes != UNSET && wanted > availableBytes) {
            return availableBytes;
        }
        return wanted;
    }

    private void updateAvailable(long read) {
        if (availableBytes != UNSET && read != END_OF_STREAM) {
            availableBytes -= (int) read;
        }
    }
}
