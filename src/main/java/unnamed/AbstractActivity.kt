package unnamed

import com.ixvano.android.msg.BaseActivity

/** A screen that takes a text handed to it ([handleText]). */
abstract class AbstractActivity : BaseActivity() {

    /** Takes [text]. */
    abstract fun handleText(text: String)
}
