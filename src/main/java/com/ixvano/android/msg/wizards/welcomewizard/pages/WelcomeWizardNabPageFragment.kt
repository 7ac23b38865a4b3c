package com.ixvano.android.msg.wizards.welcomewizard.pages

import unnamed.WmcBaseFragment
import unnamed.DispatchRunnable16
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The welcome wizard page of the network address book (NAB). Actions asked for while the page is
 * not resumed (results of dialogs or permission requests) wait in a queue and run when the page
 * is resumed ([execPendingActions]).
 */
open class WelcomeWizardNabPageFragment : WmcBaseFragment() {

    private val pendingActions = ConcurrentLinkedQueue<Runnable>()

    /** Runs [action] now when the page is resumed, else when it is resumed next. */
    override fun runWhenResumed(action: Runnable) {
        if (isResumed) {
            action.run()
        } else {
            pendingActions.add(action)
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingActions.isNotEmpty()) {
            post(DispatchRunnable16(this, 7))
        }
    }

    /** Runs the actions that waited for the page to be resumed, in order. */
    fun execPendingActions() {
        while (true) {
            val action = pendingActions.poll() ?: break
            action.run()
        }
    }
}
