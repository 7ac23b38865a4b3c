// Stand-in for the COMLib SDK (not served by any registry): tells group chat (and broadcast) URIs from peer URIs.
package com.dortatra.wcl;

import java.util.Locale;

/**
 * Group chats and broadcast lists made by this engine (GroupChatAPI, BroadcastAPI) have SIP URIs
 * on the conference host {@value #GROUP_CHAT_HOST}, such as {@code sip:gc-1@conference.comlib}.
 */
public class GroupChatUtils {
    static final String GROUP_CHAT_HOST = "conference.comlib";

    private GroupChatUtils() {
    }

    public static boolean isGroupChatURI(URI uri) {
        return uri != null && uri.getHost() != null
                && GROUP_CHAT_HOST.equals(uri.getHost().toLowerCase(Locale.ROOT));
    }
}
