package com.ixvano.android.msg.reconfigure

/** Helpers for reconfiguring (logging out of, resetting) the account. */
object ReconfigureUtils {

    /** Reconfiguration flag: a logout (as the reconfigure screen reads it). */
    private const val FLAG_LOGOUT = 2

    /** Reconfiguration flag: the whole account is reset, not only the profile. */
    private const val FLAG_FULL_RESET = 16

    /**
     * The reconfiguration flags of a logout (see ControlManagerImpl.reset): [fullReset] true also
     * clears the account's data, false only its profile.
     */
    @JvmStatic
    fun getLogoutReason(fullReset: Boolean): Int = if (fullReset) FLAG_LOGOUT or FLAG_FULL_RESET else FLAG_LOGOUT
}
