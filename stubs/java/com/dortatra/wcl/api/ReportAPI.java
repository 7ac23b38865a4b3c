// Stand-in for the COMLib SDK (not served by any registry): sends analytics events while the account is registered.
package com.dortatra.wcl.api;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.report.ReportGenericData;

/**
 * The reporting server is reached through the registration, so reports are taken only while the
 * session is registered. The stand-in server logs what it receives.
 */
public class ReportAPI {
    private final COMLib comLib;

    public ReportAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    public boolean isEnabled() {
        return comLib.apis().session().getSessionState() == Session.SessionState.REG_STATE_REGISTERED;
    }

    /** Sends the event; false, and nothing sent, while reporting is not enabled. */
    public boolean reportGeneric(ReportGenericData data) {
        if (data == null || !isEnabled()) {
            return false;
        }
        ReportManagerAPI.info("COMLib.Report", "report sent: " + data);
        return true;
    }
}
