// Stand-in for the COMLib SDK (not served by any registry): the values of app settings the core reads.
package com.dortatra.wcl.api.settings;

public final class AppSettingsDefinitions {
    /** Whether incoming files are accepted without asking; the ordinal is the configured value. */
    public enum FTAutoAccept { FT_AUTO_ACCEPT_NO, FT_AUTO_ACCEPT_YES }

    /** Whether the own identity is shown on outgoing calls (OIR, 3GPP TS 24.607). */
    public enum OIROverride { OIR_OVERRIDE_NETWORK_DEFAULT, OIR_OVERRIDE_RESTRICTED, OIR_OVERRIDE_NOT_RESTRICTED }

    /** Whether the own identity is shown on answered calls (TIR, 3GPP TS 24.608). */
    public enum TIROverride { TIR_OVERRIDE_NETWORK_DEFAULT, TIR_OVERRIDE_RESTRICTED, TIR_OVERRIDE_NOT_RESTRICTED }

    /** The lowest quality a video call may use before it falls back; the ordinal is the stored value. */
    public enum VideoQuality { AUDIO_ONLY, LOW, MEDIUM, HIGH }

    private AppSettingsDefinitions() {
    }
}
