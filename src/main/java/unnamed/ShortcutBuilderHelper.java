/*
 * Static wrapper that sets, on a ShortcutInfo.Builder, the message a disabled shortcut shows.
 */
package unnamed;

import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderHelper {

    public static void setDisabledMessage(ShortcutInfo.Builder builder, CharSequence message) {
        builder.setDisabledMessage(message);
    }
}
