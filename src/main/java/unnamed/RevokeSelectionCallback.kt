package unnamed

import androidx.appcompat.view.ActionMode

/**
 * The screen hosting a revoke list ([ChatPresenter.listener]): it acts on the entries selected
 * through the action mode that the selection shows (its items, and its end clearing the
 * selection), and is told of the rows that changed.
 */
interface RevokeSelectionCallback : ChatPresenter.ChangeListener, ActionMode.Callback {

    /** The list redraws its own rows, so by default the host has nothing to do. */
    override fun notifyRangeChanged(first: Int, count: Int) {}
}
