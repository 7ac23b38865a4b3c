package unnamed;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.dortatra.wcl.URI;

/** The countries of phone numbers (ISO codes, upper case), read with the platform's libphonenumber. */
public final class CountryCodeHelper {
    public static final CountryCodeHelper INSTANCE = new CountryCodeHelper();

    private CountryCodeHelper() {
    }

    /** The country of the number of {@code uri}; null when it is no phone number. */
    public String getCountryIso(URI uri) {
        String number = uri == null ? null : uri.getUsername();
        if (number == null || number.isEmpty()) {
            return null;
        }
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.getRegionCodeForNumber(util.parse(number, getHomeCountryIso()));
        } catch (NumberParseException e) {
            return null;
        }
    }

    /** The country the device is in. */
    public String getHomeCountryIso() {
        return CountryUtils.defaultCountry();
    }
}
