package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The outcome of one upload request, handed to its callback when run: the status code (0 when no
 * response was read), the failure, the response body and headers.
 */
public final class ResponseResult implements Runnable {

    private final String appId;
    private final ResponseCallback listener;
    private final int code;
    private final IOException error;
    private final byte[] body;
    private final Map<String, List<String>> headers;

    public ResponseResult(String appId, ResponseCallback listener, int code, IOException error, byte[] body,
            Map<String, List<String>> headers) {
        this.appId = appId;
        this.listener = listener;
        this.code = code;
        this.error = error;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public void run() {
        listener.onResponse(appId, code, error, body, headers);
    }
}
