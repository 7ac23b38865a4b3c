/*
 * Uses the display cutout's safe top inset as the top inset, and 0 when there is no cutout.
 */
package unnamed

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.P)
open class CutoutInsetProvider() : LifecycleHelper() {

    final override fun getTopInset(rootView: View): Int =
        (rootView.rootWindowInsets.displayCutout?.safeInsetTop ?: 0)

}
