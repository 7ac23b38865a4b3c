/*
 * Acts on a display decision for a group chat message, as a Kotlin one-argument function. Any
 * decision other than DONT_SHOW registers a notification callback for the message's group chat
 * URI, carrying the message, the chat callback and the decision.
 */
package unnamed;

import com.dortatra.wcl.GroupChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GroupChatMessageHandler implements Function1 {
    public final GroupChatMessage message;
    public final ChatCallback callback;

    public GroupChatMessageHandler(GroupChatMessage message, ChatCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object obj) {
        ChatDisplayPolicy.Decision decision = (ChatDisplayPolicy.Decision)obj;
        // The decision is passed through so the registered callback knows how to show the message.
        if (decision != ChatDisplayPolicy.Decision.DONT_SHOW) {
            CallGroupManager.getInstance().register(message.getGroupChatURI(), new GroupMessageNotificationCallback(message, callback, decision));
        }

        // Function1 needs a return value, so Unit is returned whatever the decision.
        return Unit.INSTANCE;
    }
}
