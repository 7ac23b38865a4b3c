package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.utils.ConfigUtils;

/**
 * Opens, from the hidden conversations list, the group conversation {@code group} that was
 * looked up for it, at the entry {@code index}, with the intent action {@code tag}.
 */
public final class ChatFragmentRunnable implements Runnable {

    public final HiddenConversationsFragment fragment;
    public final CallGroup group;
    public final int index;
    public final String tag;

    public ChatFragmentRunnable(HiddenConversationsFragment fragment, CallGroup group, int index, String tag) {
        this.fragment = fragment;
        this.group = group;
        this.index = index;
        this.tag = tag;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            AppLog.warn(fragment.logTag, "setChatFragment", "No activity, the group chat is not opened");
            return;
        }
        Intent intent = IntentCreator.createGroupChatIntent(activity, group, index, null, null, null);
        if (tag != null) {
            intent.setAction(tag);
        }
        // Thread mode 3, as for the other conversations opened from this list.
        intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_THREAD_MODE", 3);
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isDialogMode());
        fragment.startActivity(intent);
    }
}
