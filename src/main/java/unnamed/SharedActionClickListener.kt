package unnamed

import android.graphics.Path
import com.witsoftware.wmc.imagelibrary.components.DrawArea

/**
 * Told what the user does on a shared sketch: an action of the action bar
 * ([com.ixvano.android.msg.calls.sharedsketchandmap.ui.SharedActionLinearLayout]) was tapped, or a
 * stroke was finished on the drawing area (as its [DrawArea.TouchListener]).
 */
interface SharedActionClickListener : DrawArea.TouchListener {

    /** [action] was tapped; [isSelected] is its state afterwards. */
    fun onSharedActionClicked(action: SharedAction, isSelected: Boolean)

    /** A stroke was drawn; [path] is its path (null when nothing was drawn). */
    fun onActionCommitted(path: SketchPath?)

    /** The drawing area finished a stroke; strokes that are not [SketchPath]s carry no points. */
    override fun onActionCommitted(path: Path?) {
        onActionCommitted(path as? SketchPath)
    }
}
