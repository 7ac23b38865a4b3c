package unnamed;

import java.nio.charset.StandardCharsets;

import okhttp3.RequestBody;

/** The body of an HTTP request. */
public abstract class HttpRequestBody extends RequestBody {

    /** A body of {@code content} in UTF-8, of type {@code contentType}. */
    public static ByteArrayRequestBody create(ContentType contentType, String content) {
        return new ByteArrayRequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
