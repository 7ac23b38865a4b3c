package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Handles the links read from QR codes (such as a chatbot's link, which opens its conversation).
 */
public interface QrCodeLinkHandler {

    /** Handles {@code link}. */
    void processLink(@NonNull Uri link);
}
