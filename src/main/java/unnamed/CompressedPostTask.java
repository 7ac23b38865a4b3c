/*
 * Worker-thread job that sends one HTTP request for an app id and hands the outcome to the
 * service's callback queue. It adds the caller's headers, gzips and posts the body when there is
 * one, then reads the status, headers and response bytes. Once the try block is entered, every
 * exit disconnects any open connection and enqueues a ResponseResult. That result carries the
 * response on success or the IOException on I/O failure; for any other throwable it carries
 * neither, and the throwable is rethrown.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

@WorkerThread
public final class CompressedPostTask
        implements Runnable {
    public final UploadService service;
    public final URL url;
    public final byte[] body;
    public final ResponseCallback listener;
    public final String appId;
    public final Map<String, String> headers;

    public CompressedPostTask(final UploadService service, final String appId, final URL url, final byte[] body, final ArrayMap<String, String> headers, final ResponseCallback listener) {
        super();
        this.service = service;
        Validation.requireNotEmpty(appId);
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.appId = appId;
        this.headers = headers;
    }

    @Override
    public final void run() {
        final String s = this.appId;
        final UploadService service = this.service;
        final CallbackQueue callbackQueue = service.host.callbackQueue;
        // These checks run before the try block, so if either throws, no connection exists and no
        // result is enqueued.
        ServiceHost.ensureInitialized(callbackQueue);
        callbackQueue.checkThread();
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        Map<String, List<String>> responseHeaders = null;
        // Stays 0 when the failure happens before getResponseCode, so error results then report
        // status 0 and null headers.
        int responseCode = 0;
        byte[] response;
        try {
            connection = UploadService.openConnection(this.url);
            final Map<String, String> requestHeaders = this.headers;
            if (requestHeaders != null) {
                for (final Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Without a body nothing is written, and getResponseCode below connects implicitly,
            // sending the request with the default GET method.
            if (this.body != null) {
                final byte[] compress = service.getCompressor().compress(this.body);
                service.getLogger().uploadLog.logSize(compress.length, "Uploading data. size");
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Encoding", "gzip");
                // The declared length is the compressed size, e.g. a 10000-byte body compressed to
                // 1200 bytes is sent with Content-Length 1200, so exactly those bytes must be
                // written.
                connection.setFixedLengthStreamingMode(compress.length);
                connection.connect();
                outputStream = connection.getOutputStream();
                outputStream.write(compress);
                outputStream.close();
                // already closed, nothing left for the failure cleanup
                outputStream = null;
            }
            responseCode = connection.getResponseCode();
            responseHeaders = connection.getHeaderFields();
            response = UploadService.readResponse(connection);
        }
        catch (final IOException ex) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (final IOException closeError) {
                    service.getLogger().errorLog.log("Error closing HTTP compressed POST connection output stream. appId", ServiceLogger.wrapAppId(s), closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            service.getCallbackQueue().enqueue(new ResponseResult(this.appId, this.listener, responseCode, ex, null, responseHeaders));
            return;
        }
        catch (final Throwable t) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (final IOException closeError) {
                    service.getLogger().errorLog.log("Error closing HTTP compressed POST connection output stream. appId", ServiceLogger.wrapAppId(s), closeError);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            service.getCallbackQueue().enqueue(new ResponseResult(this.appId, this.listener, responseCode, null, null, responseHeaders));
            throw t;
        }
        connection.disconnect();
        service.getCallbackQueue().enqueue(new ResponseResult(this.appId, this.listener, responseCode, null, response, responseHeaders));
    }
}
