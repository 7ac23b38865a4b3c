// Stand-in for the COMLib SDK (not served by any registry): the utility configuration of the active SIM.
package com.dortatra.wcl;

/** Handed to the listeners each time the SIM manager changes the utility configuration. */
public class UtilsConfiguration {
}
