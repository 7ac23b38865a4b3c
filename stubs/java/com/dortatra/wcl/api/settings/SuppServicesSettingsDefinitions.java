// Stand-in for the COMLib SDK (not served by any registry): constants of the supplementary services settings.
package com.dortatra.wcl.api.settings;

public final class SuppServicesSettingsDefinitions {
    /** The calls a forwarding rule applies to. */
    public enum ForwardingMediaType { FW_MEDIA_TYPE_AUDIO, FW_MEDIA_TYPE_VIDEO }

    private SuppServicesSettingsDefinitions() {
    }
}
