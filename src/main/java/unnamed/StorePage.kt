package unnamed

import androidx.fragment.app.Fragment

/** A page of the store's introduction, as the store configuration describes it. */
class StorePage {
    var id: String? = null
    var fragment: Class<out Fragment>? = null
    var mandatory: Boolean = false
    var title: Int = 0
    var text: Int = 0
    var image: Int = 0
    var background: Int = 0
}
