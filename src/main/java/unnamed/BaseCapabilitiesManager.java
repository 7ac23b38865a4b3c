/*
 * Builds the shared capability catalogue when a manager is constructed. The constructor first
 * reads a theme-selected XML resource and collects the mimeType attribute of every
 * ContactsDataKind element into contactsMimeTypes. It then writes configuration onto the shared
 * CapabilityType constants: the tags each capability answers to, a primary MIME type and an
 * optional "no" MIME type with their availability, summary and details string resources, and icon
 * attributes. Because these are shared constants rather than per-instance fields, each
 * construction overwrites whatever an earlier one set. isMimeTypeAvailable is the only query, and
 * it runs against the set gathered at the start.
 */
package unnamed;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.dortatra.wcl.COMLibApp;

import java.io.IOException;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Subclasses supply the CapabilityManager behaviour; this base class only does the shared setup in
 * its constructor and exposes the parsed MIME set.
 */
public abstract class BaseCapabilitiesManager implements CapabilityManager {
    /**
     * Log tag passed in by the subclass and used for every log line written here.
     */
    public final String tag;
    /**
     * MIME types declared by the contacts XML resource; it stays empty if the resource has none or
     * fails to load before any entry is read.
     */
    public final HashSet contactsMimeTypes;

    public BaseCapabilitiesManager(@NonNull String str) {
        this.tag = str;
        AppLog.logInfo(str, "BaseCapabilitiesManagerImpl", "Manager created!");
        HashSet hashSet = new HashSet();
        AppLog.logInfo(str, "parseMimeTypesAvailable", "Reading contacts.xml...");
        try {
            boolean initialized = WmcApplication.initialized;
            // The resource id comes from a theme attribute, so the theme in effect decides which
            // XML file is parsed.
            XmlResourceParser xml = COMLibApp.getContext().getResources().getXml(ThemeResolver.INSTANCE.resolve(R.attr.capabilityContactsMimeTypesAvailable));
            try {
                // Advances past the initial state before the loop reads the event type; the loop
                // then stops at END_DOCUMENT (1) and looks only at START_TAG (2) events.
                xml.next();
                for (int eventType = xml.getEventType(); eventType != 1; eventType = xml.next()) {
                    if (eventType == 2 && "ContactsDataKind".equals(xml.getName())) {
                        // Adds the attribute from the Android namespace; a matching tag without
                        // that attribute adds a null entry, which isMimeTypeAvailable can never
                        // match because it rejects empty input first.
                        hashSet.add(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "mimeType"));
                    }
                }
            } finally {
                // Closes the parser even when reading or parsing throws, before the outer catch
                // logs the error.
                xml.close();
            }
        } catch (IOException e) {
            // An I/O or parse failure is logged and not rethrown, so construction goes on with
            // whatever MIME types were collected before the failure.
            AppLog.logError(str, "parseMimeTypesAvailable", "Failed reading contacts.xml. " + e.toString());
        } catch (XmlPullParserException e2) {
            AppLog.logError(str, "parseMimeTypesAvailable", "Failed parsing contacts.xml. " + e2.toString());
        }
        AppLog.logInfo(str, "parseMimeTypesAvailable", "MIME types available: " + hashSet);
        // Must be assigned before the isMimeTypeAvailable calls below, because they read this
        // field.
        this.contactsMimeTypes = hashSet;
        CapabilityType.JOYN_OFFLINE.tags = new String[]{"JOYNOFFLINE"};
        CapabilityType.AUTOMATA.tags = new String[]{"AUTOMATA"};
        CapabilityType.RCSE_ENABLED.tags = new String[]{"RCSEENABLED"};
        CapabilityType capabilityType = CapabilityType.IM;
        // IM answers to two tags, so either of them maps to this capability.
        capabilityType.tags = new String[]{"RCSIM", "CPMSESSION"};
        // The availability flag is true only when the contacts XML listed this exact MIME string;
        // for example, a missing chat entry leaves it false.
        capabilityType.setMimeType("vnd.android.cursor.item/vnd.com.ixvano.android.msg.chat", isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.chat"));
        // The "no" variant is built with false as its second argument and its own availability
        // taken from the parsed set.
        capabilityType.mimeTypeInfo = new CapabilityMimetype("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nochat", false, isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nochat"));
        CapabilityType capabilityType2 = CapabilityType.IP_VOICE_CALL;
        capabilityType2.tags = new String[]{"IPCALL"};
        capabilityType2.setMimeType("vnd.android.cursor.item/vnd.com.ixvano.android.msg.ipvoicecall", isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.ipvoicecall"));
        capabilityType2.mimeTypeInfo = new CapabilityMimetype("vnd.android.cursor.item/vnd.com.ixvano.android.msg.noipvoicecall", false, isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.noipvoicecall"));
        CapabilityType capabilityType3 = CapabilityType.IP_VIDEO_CALL;
        capabilityType3.tags = new String[]{"VIDEO"};
        capabilityType3.setMimeType("vnd.android.cursor.item/vnd.com.ixvano.android.msg.ipvideocall", isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.ipvideocall"));
        capabilityType3.mimeTypeInfo = new CapabilityMimetype("vnd.android.cursor.item/vnd.com.ixvano.android.msg.noipvideocall", false, isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.noipvideocall"));
        CapabilityType capabilityType4 = CapabilityType.IMAGE_SHARE;
        capabilityType4.tags = new String[]{"GSMAIMAGESHARE"};
        CapabilityType capabilityType5 = CapabilityType.VIDEO_SHARE;
        capabilityType5.tags = new String[]{"GSMAVIDEOSHARE"};
        CapabilityType capabilityType6 = CapabilityType.FILE_TRANSFER;
        // File transfer matches either of two tags.
        capabilityType6.tags = new String[]{"RCSIM-FT", "RCSIM-FT-HTTP"};
        capabilityType6.setMimeType("vnd.android.cursor.item/vnd.com.ixvano.android.msg.filetransfer", isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.filetransfer"));
        capabilityType6.mimeTypeInfo = new CapabilityMimetype("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nofiletransfer", false, isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nofiletransfer"));
        CapabilityType capabilityType7 = CapabilityType.GEOLOCATION_PUSH;
        capabilityType7.tags = new String[]{"GEOPUSH"};
        capabilityType7.setMimeType("vnd.android.cursor.item/vnd.com.ixvano.android.msg.geopush", isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.geopush"));
        capabilityType7.mimeTypeInfo = new CapabilityMimetype("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nogeopush", false, isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.nogeopush"));
        CapabilityType capabilityType8 = CapabilityType.SHARE;
        capabilityType8.tags = new String[]{"SHARE"};
        CapabilityType capabilityType9 = CapabilityType.CALL;
        capabilityType9.tags = new String[]{"CALL"};
        // CALL gets only a primary MIME type, with no "no" variant.
        capabilityType9.setMimeType("vnd.android.cursor.item/vnd.com.ixvano.android.msg.call", isMimeTypeAvailable("vnd.android.cursor.item/vnd.com.ixvano.android.msg.call"));
        CapabilityType capabilityType10 = CapabilityType.IP_VOICE_CALL_BREAKOUT;
        capabilityType10.tags = new String[]{"IPVOICECALLBREAKOUT"};
        CapabilityType capabilityType11 = CapabilityType.IP_VIDEO_CALL_BREAKOUT;
        capabilityType11.tags = new String[]{"IPVIDEOCALLBREAKOUT"};
        CapabilityType.GROUP_CHAT.tags = new String[]{"GROUPCHAT"};
        CapabilityType.SMS_BROADCAST.tags = new String[]{"SMSBROADCAST"};
        CapabilityType capabilityType12 = CapabilityType.CS_CALL;
        capabilityType12.tags = new String[]{"CSCALL"};
        CapabilityType capabilityType13 = CapabilityType.SMS;
        capabilityType13.tags = new String[]{"SMS"};
        CapabilityType capabilityType14 = CapabilityType.EMAIL;
        capabilityType14.tags = new String[]{"EMAIL"};
        // Each capability receives a pair of resources; the second of each pair is used where the
        // capability has a "no" form.
        capabilityType.setSummaryRes(R.string.feature_chat_summary, R.string.feature_nochat_summary);
        capabilityType.setDetailsRes(R.string.feature_chat_details, R.string.feature_nochat_details);
        capabilityType2.setSummaryRes(R.string.feature_ipvoicecall_summary, R.string.feature_noipvoicecall_summary);
        capabilityType2.setDetailsRes(R.string.feature_ipvoicecall_details, R.string.feature_noipvoicecall_details);
        // The voice breakout capability reuses the IP voice call texts.
        capabilityType10.setSummaryRes(R.string.feature_ipvoicecall_summary, R.string.feature_noipvoicecall_summary);
        capabilityType10.setDetailsRes(R.string.feature_ipvoicecall_details, R.string.feature_noipvoicecall_details);
        capabilityType3.setSummaryRes(R.string.feature_ipvideocall_summary, R.string.feature_noipvideocall_summary);
        capabilityType3.setDetailsRes(R.string.feature_ipvideocall_details, R.string.feature_noipvideocall_details);
        // The video breakout capability reuses the IP video call texts.
        capabilityType11.setSummaryRes(R.string.feature_ipvideocall_summary, R.string.feature_noipvideocall_summary);
        capabilityType11.setDetailsRes(R.string.feature_ipvideocall_details, R.string.feature_noipvideocall_details);
        capabilityType6.setSummaryRes(R.string.feature_filetransfer_summary, R.string.feature_nofiletransfer_summary);
        capabilityType6.setDetailsRes(R.string.feature_filetransfer_details, R.string.feature_nofiletransfer_details);
        capabilityType7.setSummaryRes(R.string.feature_locationshare_summary, R.string.feature_nolocationshare_summary);
        capabilityType7.setDetailsRes(R.string.feature_locationshare_details, R.string.feature_nolocationshare_details);
        capabilityType4.setSummaryRes(R.string.feature_imageshare_summary, R.string.feature_noimageshare_summary);
        capabilityType4.setDetailsRes(R.string.feature_imageshare_details, R.string.feature_noimageshare_details);
        capabilityType5.setSummaryRes(R.string.feature_videoshare_summary, R.string.feature_novideoshare_summary);
        capabilityType5.setDetailsRes(R.string.feature_videoshare_details, R.string.feature_novideoshare_details);
        capabilityType8.setSummaryRes(R.string.feature_share_summary, R.string.feature_noshare_summary);
        capabilityType8.setDetailsRes(R.string.feature_share_details, R.string.feature_noshare_details);
        // CALL, SMS and EMAIL pass -1 as the second resource, so they have no "no" text.
        capabilityType9.setSummaryRes(R.string.feature_call_summary, -1);
        capabilityType9.setDetailsRes(R.string.feature_call_details, -1);
        // CS call passes the same resource for both slots.
        capabilityType12.setSummaryRes(R.string.feature_cscall_summary, R.string.feature_cscall_summary);
        capabilityType12.setDetailsRes(R.string.feature_cscall_details, R.string.feature_cscall_details);
        capabilityType13.setSummaryRes(R.string.feature_sms_summary, -1);
        capabilityType13.setDetailsRes(R.string.feature_sms_details, -1);
        capabilityType14.setSummaryRes(R.string.feature_email_summary, -1);
        capabilityType14.setDetailsRes(R.string.feature_email_details, -1);
        CapabilityType capabilityType15 = CapabilityType.ENRICHED_CALL;
        // The enriched calling capabilities below also use a single resource for both slots of
        // both summary and details.
        capabilityType15.setSummaryRes(R.string.call_composer, R.string.call_composer);
        capabilityType15.setDetailsRes(R.string.call_composer, R.string.call_composer);
        CapabilityType capabilityType16 = CapabilityType.POST_CALL;
        capabilityType16.setSummaryRes(R.string.post_call, R.string.post_call);
        capabilityType16.setDetailsRes(R.string.post_call, R.string.post_call);
        CapabilityType capabilityType17 = CapabilityType.SHARED_SKETCH;
        capabilityType17.setSummaryRes(R.string.shared_sketch, R.string.shared_sketch);
        capabilityType17.setDetailsRes(R.string.shared_sketch, R.string.shared_sketch);
        CapabilityType capabilityType18 = CapabilityType.SHARED_MAP;
        capabilityType18.setSummaryRes(R.string.shared_map, R.string.shared_map);
        capabilityType18.setDetailsRes(R.string.shared_map, R.string.shared_map);
        // Each init() call runs only after that capability's tags, MIME types and texts above are
        // set; the icon attribute is assigned right after it.
        capabilityType.init();
        capabilityType.icon = R.attr.capabilityIconOmaSimpleImSelector;
        capabilityType2.init();
        capabilityType2.icon = R.attr.capabilityIconIpVoiceCallSelector;
        capabilityType3.init();
        capabilityType3.icon = R.attr.capabilityIconIpVideoCallSelector;
        capabilityType6.init();
        capabilityType6.icon = R.attr.capabilityIconFileTransferSelector;
        capabilityType7.init();
        capabilityType7.icon = R.attr.capabilityIconLocationShareSelector;
        capabilityType4.init();
        capabilityType4.icon = R.attr.capabilityIconImageShareSelector;
        capabilityType5.init();
        capabilityType5.icon = R.attr.capabilityIconVideoShareSelector;
        capabilityType8.init();
        capabilityType8.icon = R.attr.capabilityIconShareSelector;
        capabilityType10.init();
        capabilityType10.icon = R.attr.capabilityIconIpVoiceCallBreakout;
        capabilityType11.init();
        // The video breakout capability uses the same icon attribute as IP video call, while voice
        // breakout has an icon attribute of its own.
        capabilityType11.icon = R.attr.capabilityIconIpVideoCallSelector;
        capabilityType12.init();
        capabilityType12.icon = R.attr.capabilityIconCsCallSelector;
        capabilityType13.init();
        capabilityType13.icon = R.attr.capabilityIconSmsSelector;
        // EMAIL is initialised but gets no icon attribute here.
        capabilityType14.init();
        capabilityType9.init();
        capabilityType9.icon = R.attr.capabilityIconIpVoiceCallSelector;
        // The enriched calling tags are set after init(), unlike the capabilities initialised
        // above.
        capabilityType15.tags = new String[]{"ENRICHEDCALLINGCALLCOMPOSER"};
        capabilityType16.tags = new String[]{"ENRICHEDCALLINGPOSTCALL"};
        capabilityType17.tags = new String[]{"ENRICHEDCALLINGSHAREDSKETCH"};
        capabilityType18.tags = new String[]{"ENRICHEDCALLINGSHAREDMAP"};
        CapabilityType.IS_BOT.tags = new String[]{"ISCHATBOT"};
        // The bot subscription capability answers to two tags.
        CapabilityType.IS_BOT_SUBSCRIBED.tags = new String[]{"CHATBOT_SUBSCRIBED_DEPRECATED", "CHATBOT_SUBSCRIBED"};
        CapabilityType.CALL_A_BOT.tags = new String[]{"CALLBOT"};
        CapabilityType.BOT_VERSION.tags = new String[]{"CHATBOTVERSION"};
        CapabilityType.BOT_NOTALLOWFREETEXT.tags = new String[]{"NOTALLOWFREETEXT"};
    }

    /**
     * Returns false for null or empty input without touching the set; otherwise it is an exact,
     * case-sensitive lookup in contactsMimeTypes.
     */
    public final boolean isMimeTypeAvailable(String str) {
        return !TextUtils.isEmpty(str) && this.contactsMimeTypes.contains(str);
    }
}
