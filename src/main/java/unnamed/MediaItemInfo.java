/*
 * Describes how a media item is shown: label, icon, drawable source, text colour and background
 * colour.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface MediaItemInfo {
    int getBackgroundColor();

    @NonNull
    PushClient getDrawableSource();

    int getIconResId();

    @NonNull
    String getLabel();

    int getTextColor();
}
