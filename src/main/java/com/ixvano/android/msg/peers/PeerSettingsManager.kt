/*
 * Holds a lazily built, process-wide instance of the implementation and lets callers tear it down.
 * getInstance uses double-checked locking on the class object, and the volatile field makes the
 * built instance visible to other threads. The module check runs once, before construction.
 * resetModule clears the cache at once, schedules the rest of the cleanup as a task, then nulls
 * the field so the next getInstance builds a fresh instance.
 */
package com.ixvano.android.msg.peers

import unnamed.ExternalApi
import unnamed.ModuleVerifier
import unnamed.PeerSettingsManagerImpl
import unnamed.PeerSettingsModule
import unnamed.PeerSettingsModuleConfig
import unnamed.ResetPeerSettingsTask
import unnamed.Strand
import unnamed.Task
import unnamed.TaskScheduler

@ExternalApi
open class PeerSettingsManager {

    companion object {
        @JvmField
        @Volatile
        var instance: PeerSettingsManagerImpl? = null

        @ExternalApi
        @JvmStatic
        fun getInstance(): PeerSettingsModule? {

            if (instance == null) {
                synchronized(PeerSettingsManager::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each building an instance.
                    if (instance == null) {
                        ModuleVerifier.verifyModule(PeerSettingsModuleConfig.DEFAULT)
                        instance = PeerSettingsManagerImpl()
                    }
                }
            }

            return instance
        }

        @ExternalApi
        @JvmStatic
        fun resetModule() {
            if (instance != null) {
                instance!!.settingsCache.clear()
                // the remaining cleanup runs on the manager's own strand
                val builder = Task.Builder("PeerSettingsManagerImpl" + ".resetModule")
                val strand = Strand.Companion.forName("PeerSettingsManagerImpl")
                builder.strand = strand
                builder.priority = 1
                builder.runnable = ResetPeerSettingsTask()
                TaskScheduler.schedule(builder)
                instance = null
            }
        }
    }
}
