/*
 * Performs a pending reconfiguration of the communication library for ControlManagerImpl. It
 * derives a reset mode and an output flag from the flag bits, moves the manager to state 2, resets
 * and starts the library, stores the account id in one case, and ends in state 3 on success or 7
 * on failure.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

public final class ReconfigureRunnable implements Runnable {

    public final int flags;
    public final ControlManagerImpl controlManager;

    public ReconfigureRunnable(ControlManagerImpl controlManager, int flags) {
        this.controlManager = controlManager;
        this.flags = flags;
    }

    @Override
    public void run() {
        final ControlManagerImpl controlManager = this.controlManager;
        // State 1 means a reconfigure is pending
        if (controlManager.state != 1) {
            AppLog.warn("ControlManagerImpl",
                    "reconfigure.runnable",
                    "Reconfigure is not pending. currentState=" + controlManager.state);
            return;
        }

        long flagBits = flags;
        // For example, when the 2 and 4 tests pass and the 16 test fails, mode is 3 and output is
        // true; when only the 16 test passes, mode is 0 and output is false.
        boolean output = !BitUtils.isSet(16L, flagBits);
        int mode = BitUtils.isSet(2L, flagBits) ? 1 : 0;
        if (BitUtils.isSet(4L, flagBits)) {
            mode |= 2;
        }
        AppLog.debug("ControlManagerImpl", "reconfigure", "Flags=" + mode + ", clearProfileOnly=" + output);

        controlManager.setState(2);
        controlManager.setComLibState(ControlManagerImpl.ComLibState.COMLIB_RECONFIGURING);

        boolean initialized = COMLibApp.comLibInstanceReset(mode, output);
        if (initialized) {
            COMLibApp.comLibInstance().start();
        }

        // The account id is saved whenever output is false, even if the reset did not report
        // initialization.
        if (!output) {
            final int accountId = COMLibApp.comLibInstance().getAccountId();
            PreferenceStore.getInstance().putInt("comlib_account_id", accountId);
        }

        // The library state is set to initialized in both outcomes; only the manager state tells
        // success from failure.
        controlManager.setComLibState(ControlManagerImpl.ComLibState.COMLIB_INITIALIZED);

        if (!initialized) {
            controlManager.setState(7);
        } else {
            controlManager.setState(3);
            ControlManagerImpl.onReady();
        }
    }
}
