package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;

/**
 * The send side of a chat's composer: sends the typed text to the conversation through its
 * controller ({@link BaseConversationController}), as chat or as SMS by the {@link SendOption}. An
 * SMS send that still needs the user's consent is first put to the screen
 * ({@link ConversationView#sendSmsRequest}), whose answer comes back to the controller.
 */
public class MessageComposer {
    private static final String TAG = "MessageComposer";

    /** Key of the text in the bundle of an SMS send request. */
    public static final String KEY_TEXT = "com.ixvano.android.msg.MESSAGE_TEXT";

    @NonNull
    public final BaseConversationController controller;

    public MessageComposer(@NonNull BaseConversationController controller) {
        this.controller = controller;
    }

    /**
     * Sends {@code body} with {@code option}. When {@code confirmSms} is set and the text is to go
     * as SMS, the screen is asked to confirm first and nothing is sent here.
     */
    public void send(@NonNull SendOption option, @Nullable String body, boolean confirmSms) {
        if (TextUtils.isEmpty(body)) {
            AppLog.warn(TAG, "send", "Empty message, discarding");
            return;
        }
        boolean asSms = option == SendOption.SMS;
        ConversationView view = controller.view;
        if (asSms && confirmSms && view != null) {
            DialogBundle bundle = new DialogBundle(new Bundle());
            bundle.putString(KEY_TEXT, body);
            view.sendSmsRequest(bundle);
            return;
        }
        controller.sendTextMessage(null, body, asSms, null, -1, Collections.emptyList(), new Callback());
    }

    /** Told how a send of this composer ended; {@link #outer} is the composer that sent it. */
    public class Callback extends SendResultCallback {
        public final MessageComposer outer = MessageComposer.this;

        public Callback() {
            super(1);
        }
    }
}
