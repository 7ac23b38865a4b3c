/*
 * Serves as one of two callbacks, depending on what was put into owner and uri. It handles either
 * a group-chat-info load result, for a CallGroupManager and a group URI, or a configuration
 * change, for a ConfigurationHost and a BaseFragment. The casts throw ClassCastException if the
 * listener was built for the other use.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.UtilsConfiguration;
import com.dortatra.wcl.api.SIMManagerAPI;

public final class GroupChatInfoCacheListener implements CallGroupManager.CallGroupListener, SIMManagerAPI.UtilsConfigChangedEventCallback {
    public final Object owner;
    public final Object uri;

    public GroupChatInfoCacheListener(Object owner, Object uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void onGroupChatInfoLoaded(CallGroup result) {
        CallGroupManager instance = (CallGroupManager) this.owner;
        instance.getClass();

        // A null result only logs the requested URI; nothing is cached.
        if (result == null) {
            AppLog.error(
                    "GroupChatInfoCache",
                    "handleGroupChatInfoUpdate.loadGroupChatInfo",
                    "Invalid group chat info load! gcInfoUri=" + (URI) this.uri);
        } else {
            AppLog.info("GroupChatInfoCache", "handleGroupChatInfoUpdate.loadGroupChatInfo", result.toString());
            // Cached under the group URI carried by the result itself, not under this.uri.
            instance.cacheGroupChatInfo(result.groupUri, result);
        }
    }

    @Override
    public void onUtilsConfigChanged(UtilsConfiguration utilsConfig) {
        ((ConfigurationHost) this.owner).getClass();
        // Hands the fragment to the shared behaviour's notifyStateChanged; the utilsConfig value
        // is not read.
        SettingBehaviourHolder.behaviour.notifyStateChanged((BaseFragment) this.uri);
    }
}
