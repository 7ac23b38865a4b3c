/*
 * Wraps a byte array as an OkHttp request body whose reported length is the array's length;
 * writeTo copies the whole array each time, so the body can be written more than once.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okio.BufferedSink;

/** A request body holding {@code content}, of type {@code contentType}. */
public final class ByteArrayRequestBody extends HttpRequestBody {
    public final ContentType contentType;
    public final byte[] content;

    public ByteArrayRequestBody(ContentType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public MediaType contentType() {
        // A null contentType reports no media type.
        return contentType == null ? null : contentType.mediaType;
    }

    @Override
    public long contentLength() {
        // Requires content to be non-null, since its length is read here.
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
