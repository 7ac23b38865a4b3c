package com.ixvano.android.msg.upgradesystem

import unnamed.UpdateListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The app's upgrade system (whether a newer version of the app is offered), as the screens that
 * show its state follow it: [listeners] are the ones told when an upgrade check starts and ends.
 */
object AppUpgradeManager {

    /** Told of each upgrade check. */
    @JvmField
    val listeners: MutableSet<UpdateListener> = CopyOnWriteArraySet()
}
