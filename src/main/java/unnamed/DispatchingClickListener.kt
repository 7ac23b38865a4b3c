/*
 * The constructor's type picks one of four behaviours, and the shared target is cast to the
 * fragment class that this type expects; a target of the wrong class throws ClassCastException.
 */
package unnamed

import android.view.View

/**
 * Click listener that dispatches to one of several screens, chosen by [type].
 */
class DispatchingClickListener(val target: WmcBaseFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(type) {
            0 -> {
                var chatInputFragment = target as BaseChatInputFragment
                // The first click on a collapsed, expandable input only expands it; later clicks
                // open the default panel.
                if(!chatInputFragment.expandButton.isSelected && chatInputFragment.isExpandable()) {
                    chatInputFragment.expand()
                    return
                }
                chatInputFragment.showPanel(chatInputFragment.defaultPanel)
            }
            1 -> {
                var dragPagerFragment = target as ListPagerFragment
                // Disables the back button, then pops the top entry from both the page stack and
                // the title stack so they stay the same length; an empty stack throws.
                dragPagerFragment.backButton.isClickable = false
                dragPagerFragment.pageStack.removeAt(dragPagerFragment.pageStack.size - 1)
                dragPagerFragment.titleStack.removeAt(dragPagerFragment.titleStack.size - 1)
                dragPagerFragment.showCurrentPage()
            }
            2-> {
                val shareManager = target as BackupShareManager
                shareManager.dismissShare()
                // activity!! throws if the fragment is no longer attached.
                val fragment = shareManager.activity!!
                fragment.finish()
            }
            else->{
                val infoFragment = target as RevokeInfoFragment
                infoFragment.activity!!.finish()
            }
        }
    }
}
