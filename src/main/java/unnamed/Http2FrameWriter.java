package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes HTTP/2 frames (RFC 7540) to a connection's output stream.
 */
public final class Http2FrameWriter {

    private static final int TYPE_RST_STREAM = 0x3;
    private static final int TYPE_PING = 0x6;
    private static final int FLAG_ACK = 0x1;

    private final DataOutputStream out;

    public Http2FrameWriter(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    /**
     * Writes a PING frame carrying the two payload ints, as an acknowledgement when {@code ack},
     * and flushes it.
     */
    public synchronized void ping(int payload1, int payload2, boolean ack) throws IOException {
        // Frame header: 24-bit length, type, flags, reserved bit and 31-bit stream id (0).
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(8);
        out.writeByte(TYPE_PING);
        out.writeByte(ack ? FLAG_ACK : 0);
        out.writeInt(0);
        out.writeInt(payload1);
        out.writeInt(payload2);
        out.flush();
    }

    /** Writes a RST_STREAM frame that ends stream {@code streamId} with {@code errorCode}, and flushes it. */
    public synchronized void resetStream(int streamId, Http2ErrorCode errorCode) throws IOException {
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(4);
        out.writeByte(TYPE_RST_STREAM);
        out.writeByte(0);
        out.writeInt(streamId & 0x7fffffff);
        out.writeInt(errorCode.httpCode);
        out.flush();
    }

    public synchronized void close() throws IOException {
        out.close();
    }
}
