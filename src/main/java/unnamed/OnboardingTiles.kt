package unnamed

import android.content.Context
import com.dortatra.wcl.COMLibApp

/** The tiles of the onboarding (welcome wizard) profile page: the profile tiles of [OverlaySheetUtils]. */
object OnboardingTiles {

    /**
     * The profile picture tiles (see [OverlaySheetUtils.buildMyProfileTiles]); without a
     * [context] the application's is used to read the packaged assets.
     */
    @JvmStatic
    fun buildMyProfileTiles(context: Context?, removeOptionEnabled: Boolean): ArrayList<OverlayItem> =
        OverlaySheetUtils.buildMyProfileTiles(context ?: COMLibApp.getContext(), removeOptionEnabled)
}
