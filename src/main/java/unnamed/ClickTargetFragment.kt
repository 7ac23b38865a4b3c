package unnamed

/** A screen with a main action button; [actionClickListener] calls [onActionClicked]. */
abstract class ClickTargetFragment : WmcBaseFragment() {
    abstract fun onActionClicked()

    val actionClickListener: android.view.View.OnClickListener
        get() = ClickHandler4(this, 5)
}
