package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * A response as it came from the network: status code, body bytes and headers.
 */
public final class RawNetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public RawNetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data != null ? data : new byte[0];
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
    }
}
