/*
 * After a call, this screen lets the user send the peer a short note saying why they called. The
 * peer comes from the fragment's arguments. When no peer can be found, the screen closes at once.
 * The title shows the contact's display name, or the peer's username when there is no name. The
 * send and cancel buttons both end by finishing the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.R;

/**
 * The post call screen: after a call, the user may send the peer (the phone number extra of the
 * screen's intent) a note telling why they called. Sending or cancelling closes the screen.
 */
public final class PostCallFragment extends WmcBaseFragment {

    /**
     * Set in onViewCreated before the buttons get their listeners; send() relies on it being
     * non-null.
     */
    private URI peer;
    private EditText noteInput;

    public PostCallFragment() {
        logTag = "PostCallFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.post_call_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the arguments hold no valid peer, the screen closes before any view is wired, so
        // send() can never run without a peer.
        peer = ChatPeerUtils.getPeer(getArguments());
        if (peer == null) {
            AppLog.error(logTag, "onViewCreated", "Invalid peer!");
            close();
            return;
        }
        // If the name is empty or null, the title falls back to peer.getUsername().
        String name = ContactUtils.getDisplayName(peer);
        ((TextView) view.findViewById(R.id.tv_post_call_title))
                .setText(getString(R.string.post_call_title, TextUtils.isEmpty(name) ? peer.getUsername() : name));
        noteInput = view.findViewById(R.id.et_post_call_note);
        view.findViewById(R.id.bt_post_call_cancel).setOnClickListener(v -> close());
        view.findViewById(R.id.bt_post_call_send).setOnClickListener(v -> send());
    }

    /** Sends the note typed (an empty note sends nothing) and closes the screen. */
    private void send() {
        // The note is trimmed, so text made only of spaces counts as empty.
        String note = noteInput.getText().toString().trim();
        if (note.isEmpty()) {
            // An empty note returns without closing, so the screen stays open for the user to
            // type.
            return;
        }
        AppLog.info(logTag, "send", "Sending post call note to " + peer);
        // The callback only logs the id of the sent note; success is not waited for.
        COMLibApp.comLibInstance().apis().enrichedCalling().sendPostCall(
                postCall -> AppLog.debug("PostCallFragment", "send", "Post call note sent: id=" + postCall.getId()),
                peer, note);
        // The screen closes right after the send is requested.
        close();
    }

    private void close() {
        FragmentActivity activity = getActivity();
        // getActivity() is null once the fragment is detached, and then there is nothing to
        // finish.
        if (activity != null) {
            activity.finish();
        }
    }
}
