package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * The dialog functions of [DialogManager3], under the name some callers use. (The broadcast chat
 * object that callers also create as `DialogManager2(uri, bundle, fragment)` is not a dialog and
 * is not part of this class.)
 */
class DialogManager2 private constructor() {

    companion object {
        @JvmStatic
        fun showDialog(host: LifecycleOwner?, config: DialogConfig) = DialogManager3.show(host, config)

        @JvmStatic
        fun dismissDialog(host: LifecycleOwner?, vararg dialogIds: String) = DialogManager3.dismiss(host, *dialogIds)
    }
}
