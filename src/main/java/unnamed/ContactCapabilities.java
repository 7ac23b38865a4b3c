package unnamed;

import com.dortatra.wcl.URI;

import java.util.Date;

/**
 * What a contact's device supports, as last learnt from a capability exchange: the contact's
 * {@link #getUri() uri}, when they were last active, and one query per service.
 */
public interface ContactCapabilities {
    /** The contact these capabilities belong to. */
    URI getUri();

    /** When the contact was last active, or null when unknown. */
    Date getLastActiveDate();

    /** When these capabilities were last refreshed. */
    Date getLastUpdated();

    /** How long ago the contact was last active, as an index into the app's activity ranges. */
    int getLastActiveIndex();

    /** True when the contact is a chatbot. */
    boolean isBot();

    /** True when the contact is a chatbot that accepts only its suggested replies. */
    boolean isBotNotAllowFreeText();

    /** True when the user is subscribed to the chatbot. */
    boolean isBotSubscribed();

    /** True when the contact supports enriched calls. */
    boolean isEnrichedCall();

    /** True when the contact can receive files. */
    boolean isFileTransfer();

    /** True when the contact can receive shared locations. */
    boolean isGeolocationPush();

    /** True when the contact can chat. */
    boolean isIm();

    /** True when the contact can take IP video calls. */
    boolean isIpVideoCall();

    /** True when the contact can take IP voice calls. */
    boolean isIpVoiceCall();

    /** True when the contact is a person, not an automated service. */
    boolean isNotAutomata();

    /** True when the contact supports post-call notes. */
    boolean isPostCall();

    /** True when the contact's RCS services are available now. */
    boolean isRcseAvailable();

    /** True when the contact has RCS services at all. */
    boolean isRcseEnabled();

    /** True when the contact's capabilities allow the contacts-app action of [mimeType]. */
    boolean supportsMimeType(String mimeType);
}
