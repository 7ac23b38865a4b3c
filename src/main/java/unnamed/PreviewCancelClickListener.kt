package unnamed

import android.view.View

/** The cancel button of the camera preview: stops the share [share]; the same as [CancelShareClickListener]. */
class PreviewCancelClickListener(share: ContentShare<*>, kind: Int) : View.OnClickListener {
    private val delegate = CancelShareClickListener(share, kind)

    override fun onClick(v: View) = delegate.onClick(v)
}
