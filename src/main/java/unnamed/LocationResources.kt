package unnamed

import androidx.annotation.StringRes
import com.dortatra.wcl.COMLibApp

/** The texts of the location screen, for its view model (which has no screen of its own). */
class LocationResources {
    fun string(@StringRes resId: Int): String = COMLibApp.getContext().getString(resId)
}
