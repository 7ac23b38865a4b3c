package unnamed

import android.content.Context

import com.google.android.gms.maps.model.LatLng

abstract class MapMarkerInfo(
    open val title: String?,
    open val snippet: String?,
    open val position: LatLng?,
    open val localizedTitle: LocalizedText?,
) {
    public abstract val type: Int

    // Prefers the localized text and falls back to the plain title.
    public final fun getDisplayText(context: Context): String? {
        // A null localizedTitle, or a resolve result of null, falls through to the plain title.
        localizedTitle?.resolve(context)?.toString()?.let {
            return it
        }

        // This can still be null when neither source gives text.
        return title
    }
}
