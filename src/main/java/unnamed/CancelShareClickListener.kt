package unnamed

import android.view.View
import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl

/** The cancel button of a content share: stops [share] ([kind] 1: the large holder's button). */
class CancelShareClickListener(private val share: ContentShare<*>, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isEnabled = false
        (ContentShareManager.getInstance() as ContentShareManagerImpl).terminate(share, null)
    }
}
