/*
 * Serves as listener and policy at once. A config change resets the stored include_mms_subject
 * preference. A conversation is allowed only when the URI built from its id is not a chatbot. MMS
 * enablement is read from ConfigManager's shared instance.
 */
package unnamed;

import com.dortatra.wcl.ConversationId;

public final class MmsSubjectPolicy implements PreviewEventListener, ConversationPolicy, ChatReadListener {

    /**
     * Appends the four strings to the same builder in argument order.
     */
    public static void appendAll(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }

    @Override
    public void onConfigChanged() {
        PreferenceStore.getInstance(false).reset("include_mms_subject");
    }

    @Override
    public boolean isAllowed(final ConversationId conversation_id) {
        UriWrapper uri_wrapper = PhoneHelperHolder
                .getUriHelperWrapper()
                .forId(conversation_id.getId());

        return !ChatbotUtils
                .isChatbot(
                        uri_wrapper.build()
                );
    }

    @Override
    public boolean isMmsEnabled() {
        return ConfigManager.instance.isEnabled();
    }
}
