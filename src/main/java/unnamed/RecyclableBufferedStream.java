package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffers a stream for decoding, in a byte array taken from an {@link ArrayPool} and given back
 * by {@link #release()}. A mark is kept for up to {@link #markLimit} bytes; the buffer grows (from
 * the pool) as needed to keep the marked bytes, so a decoder can read a header and go back.
 */
public class RecyclableBufferedStream extends FilterInputStream {

    /** The buffer; null once released. */
    public volatile byte[] buffer;
    /** How many bytes may be read after {@link #mark(int)} before the mark is dropped. */
    public int markLimit;

    private final ArrayPool byteArrayPool;
    /** The number of valid bytes in the buffer. */
    private int count;
    /** The next byte to hand out from the buffer. */
    private int pos;
    /** Where the mark is, or -1 for none. */
    private int markPos = -1;

    public RecyclableBufferedStream(@NonNull InputStream in, @NonNull ArrayPool byteArrayPool) {
        super(in);
        this.byteArrayPool = byteArrayPool;
        this.buffer = byteArrayPool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
    }

    /** Reads more bytes into the buffer; -1 at the end of the stream. */
    private int fill(InputStream source, byte[] local) throws IOException {
        if (markPos == -1 || pos - markPos >= markLimit) {
            // No mark to keep: the buffer starts over.
            int read = source.read(local);
            if (read > 0) {
                markPos = -1;
                pos = 0;
                count = read;
            }
            return read;
        }
        if (markPos == 0 && markLimit > local.length && count == local.length) {
            // The marked bytes fill the buffer and the limit allows more: grow it.
            int newLength = Math.min(local.length * 2, markLimit);
            byte[] grown = byteArrayPool.get(newLength, byte[].class);
            System.arraycopy(local, 0, grown, 0, local.length);
            byte[] old = local;
            buffer = grown;
            local = grown;
            byteArrayPool.put(old);
        } else if (markPos > 0) {
            // Move the marked bytes to the start of the buffer.
            System.arraycopy(local, markPos, local, 0, local.length - markPos);
        }
        pos -= markPos;
        count = markPos = 0;
        int read = source.read(local, pos, local.length - pos);
        count = read <= 0 ? pos : pos + read;
        return read;
    }

    private InputStream source() throws IOException {
        InputStream source = in;
        if (buffer == null || source == null) {
            throw new IOException("Stream is closed");
        }
        return source;
    }

    @Override
    public synchronized int available() throws IOException {
        InputStream source = in;
        if (buffer == null || source == null) {
            throw new IOException("Stream is closed");
        }
        return count - pos + source.available();
    }

    @Override
    public synchronized void mark(int readLimit) {
        markLimit = Math.max(markLimit, readLimit);
        markPos = pos;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized int read() throws IOException {
        InputStream source = source();
        byte[] local = buffer;
        if (pos >= count && fill(source, local) == -1) {
            return -1;
        }
        local = buffer;
        if (count - pos > 0) {
            return local[pos++] & 0xFF;
        }
        return -1;
    }

    @Override
    public synchronized int read(@NonNull byte[] target, int offset, int length) throws IOException {
        InputStream source = source();
        if (length == 0) {
            return 0;
        }
        int total = 0;
        while (total < length) {
            if (pos >= count) {
                if (fill(source, buffer) == -1) {
                    return total == 0 ? -1 : total;
                }
            }
            int copy = Math.min(count - pos, length - total);
            System.arraycopy(buffer, pos, target, offset + total, copy);
            pos += copy;
            total += copy;
            if (source.available() == 0 && pos >= count) {
                break;
            }
        }
        return total;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (buffer == null) {
            throw new IOException("Stream is closed");
        }
        if (markPos == -1) {
            throw new IOException("Mark has been invalidated, pos: " + pos + " markLimit: " + markLimit);
        }
        pos = markPos;
    }

    @Override
    public synchronized long skip(long byteCount) throws IOException {
        if (byteCount < 1) {
            return 0;
        }
        InputStream source = source();
        if (count - pos >= byteCount) {
            pos += (int) byteCount;
            return byteCount;
        }
        long skipped = count - pos;
        pos = count;
        if (markPos != -1 && byteCount <= markLimit) {
            if (fill(source, buffer) == -1) {
                return skipped;
            }
            if (count - pos >= byteCount - skipped) {
                pos += (int) (byteCount - skipped);
                return byteCount;
            }
            skipped += count - pos;
            pos = count;
            return skipped;
        }
        return skipped + source.skip(byteCount - skipped);
    }

    @Override
    public void close() throws IOException {
        release();
        InputStream source = in;
        in = null;
        if (source != null) {
            source.close();
        }
    }

    /** Gives the buffer back to the pool; the stream can no longer be read. */
    public synchronized void release() {
        byte[] local = buffer;
        if (local != null) {
            buffer = null;
            byteArrayPool.put(local);
        }
    }
}
