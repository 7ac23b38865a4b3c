/*
 * Receives a finished HTTP exchange on a worker thread: URL, status code, any IO error, body and
 * headers.
 */
package unnamed;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.util.Map;

@WorkerThread
public interface ResponseCallback {
   void onResponse(String url, int statusCode, IOException exception, byte[] body, Map headers);
}
