package unnamed

/** A screen with a close button ([closeClickListener]) that finishes its activity. */
abstract class DismissibleFragment : WmcBaseFragment() {
    val closeClickListener: android.view.View.OnClickListener
        get() = ClickHandler4(this, 0)
}
