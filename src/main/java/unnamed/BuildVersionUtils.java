package unnamed;

import android.os.Build;

import androidx.annotation.ChecksSdkIntAtLeast;

/**
 * Helper class to check the OS build version.
 */
@InternalApi
@ClassMarker
public final class BuildVersionUtils {

    /**
     * API 26 is Android Oreo; the annotation lets lint treat a true result as an SDK guard.
     */
    @InternalApi
    @ChecksSdkIntAtLeast(api = 26)
    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
