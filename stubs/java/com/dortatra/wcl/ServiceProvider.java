// Stand-in for the COMLib SDK (not served by any registry): a mobile operator the user may pick.
package com.dortatra.wcl;

public class ServiceProvider {
    private final String countryCode;
    private final String countryName;
    private final String internationalPrefix;
    private final String networkCode;
    private final String networkName;

    public ServiceProvider(String countryCode, String countryName, String internationalPrefix,
            String networkCode, String networkName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.internationalPrefix = internationalPrefix;
        this.networkCode = networkCode;
        this.networkName = networkName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getInternationalPrefix() {
        return internationalPrefix;
    }

    public String getNetworkCode() {
        return networkCode;
    }

    public String getNetworkName() {
        return networkName;
    }
}
