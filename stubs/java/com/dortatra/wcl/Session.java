// Stand-in for the COMLib SDK (not served by any registry): the registration states of a session.
package com.dortatra.wcl;

public class Session {

    /** Where the account's registration stands; an account starts not registered. */
    public enum SessionState {
        REG_STATE_NOT_REGISTERED,
        REG_STATE_REGISTERING,
        REG_STATE_REGISTERED
    }

    /** Why a registration failed, or none. */
    public enum SessionRegistrationError {
        REG_ERROR_NONE,
        REG_ERROR_GENERIC
    }
}
