// Stand-in for the COMLib SDK (not served by any registry): what the core asks of the app outside an account.
package com.dortatra.wcl;

/** The app implements the actions the core requests while handling a push in the background. */
public abstract class CoreUserInputInterface {
    public abstract void processPushBackgroundTimeAction(int reason);
}
