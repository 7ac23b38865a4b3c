package unnamed

import android.view.View

/**
 * A click listener that runs an action of the screen or item it belongs to.
 */
interface ClickActionListener : View.OnClickListener
