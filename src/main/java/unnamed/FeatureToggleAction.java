/*
 * Chat-read listener that clears stored file-sharing settings chosen by an action code. It also
 * has static helpers that reach the library singleton's conversation API and check whether a file
 * path exists.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.ConversationAPI;

import java.io.File;

public final class FeatureToggleAction implements ChatReadListener {
    public final int action;

    public FeatureToggleAction(int action) {
        this.action = action;
    }

    public static ConversationAPI getConversationApi() {
        return COMLibApp.comLibInstance().apis().conversation();
    }

    /** The API that sends, accepts and resumes file transfers: the conversation API. */
    public static ConversationAPI getFileTransferApi() {
        return getConversationApi();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    @Override
    public void onChatRead() {
        // Action 1 removes only the quick-share photo preference. Any other code removes the
        // mobile-network auto-accept preference and also clears the transfer cache and auto-accept
        // state.
        switch (action) {
            case 1:
                PreferenceStore.getInstance(false).remove("quick_share_photo");
                return;
            default:
                PreferenceStore.getInstance(false).remove("ft_mobile_network_auto_accept");
                FileTransferUtils.clearCache();
                FileTransferUtils.resetAutoAccept();
                return;
        }
    }
}
