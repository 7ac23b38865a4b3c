package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Releases resources quietly.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** Closes [resource], if any; a failure to close is only logged. */
    public static void release(Closeable resource) {
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (IOException e) {
            AppLog.warning("ResourceUtils", "release", "Unable to close " + resource + ": " + e);
        }
    }
}
