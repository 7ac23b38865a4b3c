package unnamed;

/**
 * Helpers on the messaging technology of a chat ({@link TechPreference}): whether it is SMS, and
 * the MMS preference a chat starts with (the choice saved when the user was asked whether to
 * convert SMS to MMS, "convert_sms_to_mms": 1 prefers MMS, 0 does not).
 */
public final class MessagingTechs {

    /** Where the user's SMS to MMS conversion choice is saved. */
    public static final String PREF_CONVERT_SMS_TO_MMS = "convert_sms_to_mms";

    private MessagingTechs() {
    }

    /** Whether {@code tech} sends SMS over the phone network. */
    public static boolean isSms(TechPreference tech) {
        return tech != null && tech.type == TechPreference.TYPE_XMS && tech.subtype == TechPreference.SUBTYPE_SMS;
    }

    /** The MMS preference a chat starts with: 1 prefers MMS, 0 does not. */
    public static int getDefaultMmsPreference() {
        return PreferenceStore.getInstance(false).getInt(PREF_CONVERT_SMS_TO_MMS, 0);
    }
}
