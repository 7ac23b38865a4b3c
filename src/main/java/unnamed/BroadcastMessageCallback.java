/*
 * Reacts to two events for the target it wraps: once ready, it posts a follow-up action to the
 * fragment; for each broadcast message, it logs the chat's id and URI and subscribes a
 * listener-backed callback to that URI through the shared call-group manager. The one target must
 * be cast to a different type in each callback.
 */
package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

public final class BroadcastMessageCallback implements ReadyListener, BroadcastAPI.MessageCallback {

    public final Object target;

    public BroadcastMessageCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onReady() {
        // The target must be a CallsOngoingActionsFragment here, or the cast throws
        // ClassCastException; the getClass call throws NullPointerException on a null target
        // before anything is posted.
        CallsOngoingActionsFragment fragment = (CallsOngoingActionsFragment) this.target;
        fragment.getClass();
        fragment.postAction(new FragmentActionRunnable(fragment, 1));
    }

    @Override
    public void onMessage(GroupChatMessage message) {
        String args = "Started sms broadcast, id=" + message.getGroupChatId() + "; uri=" + message.getGroupChatURI();
        AppLog.debug("ChatControllerUtils", "startBroadcastChat.onConvertAllUriSchemaReady.sendMessage", args);
        CallGroupManager manager = CallGroupManager.getInstance();
        URI groupChatUri = message.getGroupChatURI();
        // Here the same target must implement BroadcastListener, so one instance serves both
        // callbacks only if its target satisfies both casts.
        GroupChatCallback callback = new GroupChatCallback((BroadcastListener) this.target);

        manager.subscribe(groupChatUri, callback);
    }
}
