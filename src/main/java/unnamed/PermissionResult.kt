package unnamed

import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

/**
 * An announcement shown at the top of a screen (a request to grant something, such as making the
 * app the default calling app); an [AnnouncementEvent] under the name the screens that act on it
 * use: its [id], text, how long it shows, colours, icon, whether it has an action, and its data.
 */
class PermissionResult(
    id: Int,
    text: CharSequence?,
    durationMillis: Long,
    @AttrRes backgroundColorAttr: Int,
    @AttrRes textColorAttr: Int,
    @DrawableRes icon: Int,
    actionable: Boolean,
    data: Parcelable?
) : AnnouncementEvent(id, text, durationMillis, backgroundColorAttr, textColorAttr, icon, actionable, data)
