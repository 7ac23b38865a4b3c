package unnamed

import androidx.annotation.StringRes
import com.dortatra.wcl.COMLibApp

/** The app's strings. */
object ContextStrings {

    /** String [resId]; [what] names it in the error when there is no context to read it from. */
    @JvmStatic
    fun getString(@StringRes resId: Int, what: String): String =
        checkNotNull(COMLibApp.getContext()) { what }.getString(resId)
}
