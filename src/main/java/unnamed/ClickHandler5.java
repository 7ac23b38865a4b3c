/*
 * Click listener whose type picks the action. Type 0 passes the payload to the chat input
 * fragment's option listener. Any other type reads a service id from a vCard and opens a chatbot
 * chat. In that case the outcome flows through a ResultHolder that ends in a
 * FragmentResultCallback on the chat fragment.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.ixvano.android.msg.chatbots.ChatbotsManager;
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment;
import com.dortatra.wcl.vcard.VCard;

public final class ClickHandler5 implements View.OnClickListener {
    public final Object payload;
    public final Object target;
    public final int type;

    public ClickHandler5(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ((BaseChatInputFragment) target).optionListener.onOptionClicked(payload);
                return;
            default:
                MessageBaseFragment messageFragment = (VCardMessageFragment) target;
                messageFragment.getClass();
                String serviceId = VCardPropertyUtils.getServiceId((VCard) payload);
                AppLog.debug("ChatbotsUtils", "openChatbotChat", "serviceId=" + serviceId);
                boolean empty = TextUtils.isEmpty(serviceId);
                BaseChatFragment baseChatFragment = messageFragment.chatFragment;
                ResultHolder notification;
                // TextUtils.isEmpty is true for null or empty text. Such an id is logged as an
                // exception, the holder is created holding FALSE, and no lookup runs.
                if (empty) {
                    SmsConcatenationSetting.logException("openChatbotChat: Empty service id");
                    notification = new ResultHolder<>(Boolean.FALSE);
                } else {
                    // The holder starts with null and is passed, with the service id, to the
                    // ChatbotChatOpener inside the refresh callback.
                    notification = new ResultHolder<>(null);
                    ChatbotLookupCallback callback = new ChatbotLookupCallback(new ChatbotChatOpener(baseChatFragment, notification, serviceId), serviceId);
                    ChatbotsApi chatbotsManager = ChatbotsManager.getInstance();
                    ((ChatbotsManagerImpl) chatbotsManager).repository.refreshChatbot(serviceId, false, false, callback);
                }
                // Added after either branch, so the fragment callback is registered whether or not
                // a lookup was started.
                notification.addCallback(new FragmentResultCallback(baseChatFragment, 1));
                return;
        }
    }
}
