package unnamed

/** A screen with a close button ([closeClickListener]) that finishes its activity. */
abstract class DismissibleFragment : BaseFragment2() {
    val closeClickListener: android.view.View.OnClickListener
        get() = ClickHandler4(this, 0)
}
