package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends upload requests over HTTP from the {@link #host}'s callback queue and reports their
 * results through that queue.
 */
public final class UploadService {

    /** Time allowed to connect, in milliseconds. */
    public static final int CONNECT_TIMEOUT_MS = 60000;
    /** Time allowed to wait for data, in milliseconds. */
    public static final int READ_TIMEOUT_MS = 61000;

    public final ServiceHost host;
    private final ServiceLogger logger;
    private final GzipCompressor compressor = new GzipCompressor();

    public UploadService(ServiceHost host, ServiceLogger logger) {
        this.host = host;
        this.logger = logger;
    }

    public GzipCompressor getCompressor() {
        return compressor;
    }

    public ServiceLogger getLogger() {
        return logger;
    }

    public CallbackQueue getCallbackQueue() {
        return host.callbackQueue;
    }

    /** An HTTP connection to {@code url}, without caching or redirects. */
    public static HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        if (!(connection instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        }
        HttpURLConnection http = (HttpURLConnection) connection;
        http.setDefaultUseCaches(false);
        http.setUseCaches(false);
        http.setConnectTimeout(CONNECT_TIMEOUT_MS);
        http.setReadTimeout(READ_TIMEOUT_MS);
        http.setInstanceFollowRedirects(false);
        http.setDoInput(true);
        return http;
    }

    /** The whole response body of {@code connection}. */
    public static byte[] readResponse(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return out.toByteArray();
    }
}
