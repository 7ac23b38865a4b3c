/*
 * Creates a window context from a given context for overlay windows, passing no options bundle.
 */
package unnamed;

import android.content.Context;

public final class WindowContextUtils {

    // 2038 is WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    public static Context createWindowContext(Context context) {
        return context.createWindowContext(2038, null);
    }
}
