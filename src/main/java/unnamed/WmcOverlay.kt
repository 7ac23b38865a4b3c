package unnamed

import android.os.Parcelable

/**
 * An overlay that a screen shows above itself (a sheet, a dialog-like panel, a flow of actions),
 * told apart by [id]. It is handed to the fragment that draws it as a [Parcelable] argument.
 */
interface WmcOverlay : Parcelable {
    val id: String
}
