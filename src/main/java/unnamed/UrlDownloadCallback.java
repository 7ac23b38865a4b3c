/*
 * Receives the outcome of a URL download: a possibly null result and an error code.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;

public interface UrlDownloadCallback {
    void onUrlResult(@NonNull URL url, @Nullable DownloadResult dataType, int errcode);
}
