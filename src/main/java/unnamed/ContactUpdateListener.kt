package unnamed

import android.view.Menu
import androidx.appcompat.view.ActionMode

/**
 * Action mode callback of the list screens (contacts, chats, backups, media...): the screen gets
 * the clicks on the action mode's items and the end of the action mode. The action mode's menu is
 * inflated by the toolbar that starts it, so creating and preparing it need nothing from the
 * screen by default.
 */
interface ContactUpdateListener : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: android.view.MenuItem): Boolean

    override fun onDestroyActionMode(mode: ActionMode)
}
