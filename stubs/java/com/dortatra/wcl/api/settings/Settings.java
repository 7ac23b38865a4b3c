// Stand-in for the COMLib SDK (not served by any registry): the identifiers of the settings the core knows.
package com.dortatra.wcl.api.settings;

import android.util.Pair;

import com.dortatra.wcl.URI;

/**
 * App settings the app reports to the core by number, and supplementary-service settings kept on
 * the network, by key.
 */
public final class Settings {
    /** Identifies a setting in the answer to an asynchronous change. */
    public static final class SettingId {
        private SettingId() {
        }
    }

    public static final int APPSETTINGS_AVATARFILESPATH = 1;
    public static final int APPSETTINGS_RECEIVEDFILESPATH = 2;
    public static final int APPSETTINGS_REPORTINGENABLED = 3;
    public static final int APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED = 4;
    public static final int APPSETTINGS_TIPENABLED = 5;
    public static final int APPSETTINGS_VIBRATEONRINGENABLED = 6;

    public static final AsyncSettingKey<Boolean, Void, Void> SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED =
            new AsyncSettingKey<>("SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED");
    public static final AsyncSettingKey<Boolean, Void, Void> SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC =
            new AsyncSettingKey<>("SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC");
    public static final AsyncSettingKey<Boolean, Void, Void> SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED =
            new AsyncSettingKey<>("SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED");
    public static final AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void>
            SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY =
            new AsyncSettingKey<>("SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY");
    public static final AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void>
            SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE =
            new AsyncSettingKey<>("SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE");
    public static final AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void>
            SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED =
            new AsyncSettingKey<>("SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED");
    public static final AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void>
            SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER =
            new AsyncSettingKey<>("SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER");
    public static final AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void>
            SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL =
            new AsyncSettingKey<>("SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL");

    private Settings() {
    }
}
