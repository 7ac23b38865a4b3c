package com.ixvano.android.msg.reconfigure

import unnamed.PreferenceStore

/** The reconfiguration flags still waiting to be handled, kept in the user's preferences. */
object ReconfigurePreferences {

    private const val KEY_PENDING_FLAGS = "reconfigure_pending_flags"

    @JvmStatic
    fun getPendingFlags(): Int = PreferenceStore.getInstance(true).getInt(KEY_PENDING_FLAGS, 0)

    @JvmStatic
    fun setPendingFlags(flags: Int) = PreferenceStore.getInstance(true).putInt(KEY_PENDING_FLAGS, flags)
}
