package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.ixvano.android.msg.contacts.ContactManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fast contacts discovery: lists the contacts (by the ids in its arguments) that were just found
 * to use the service.
 */
public final class FastContactsDiscoveryFragment extends WmcBaseFragment {

    /** The argument holding the ids of the contacts to show. */
    public static final String EXTRA_CONTACT_IDS = "com.ixvano.android.msg.intent.extra.FAST_DISCOVERY_CONTACT_IDS";

    /** The contacts shown, in the order of the list. */
    public final ContactsState contactsState = new ContactsState();

    /** The contacts of the screen. */
    public static final class ContactsState {
        public final List<Contact> contacts = new ArrayList<>();
    }

    public FastContactsDiscoveryFragment() {
        logTag = "FastContactsDiscoveryFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fast_contacts_discovery_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = view.findViewById(R.id.lv_fast_contacts_discovery);
        list.setAdapter(new FastContactDiscoveryAdapter(view.getContext(), getContactNames(), this));
    }

    /** The names of the contacts to show, in the order of their ids; unknown ids are left out. */
    @NonNull
    public List<String> getContactNames() {
        List<String> names = new ArrayList<>();
        contactsState.contacts.clear();
        Bundle args = getArguments();
        Serializable ids = args == null ? null : args.getSerializable(EXTRA_CONTACT_IDS);
        if (!(ids instanceof List)) {
            return names;
        }
        for (Object id : (List<?>) ids) {
            if (!(id instanceof Number)) {
                continue;
            }
            Contact contact = ContactManager.getInstance().findContact(((Number) id).longValue());
            if (contact == null) {
                AppLog.warning(logTag, "getContactNames", "Contact not found. id=" + id);
            } else if (!TextUtils.isEmpty(contact.getDisplayName())) {
                names.add(contact.getDisplayName());
                contactsState.contacts.add(contact);
            }
        }
        return names;
    }

    /** Opens the chat with uri when chat is available, otherwise calls it. */
    public void startConversation(@NonNull URI uri, boolean chatAvailable) {
        if (chatAvailable) {
            startActivity(IntentCreator.createChatIntentWithFallback(getContext(), uri));
            return;
        }
        CallStartParams params = new CallStartParams();
        params.peers = Collections.singleton(UriConverter.toPeer(uri));
        params.callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        CallStartUiHelper.startCall(this, params);
    }

    /** A number was chosen in the dialog of a contact with several: starts the conversation with it. */
    @Override
    public boolean onDialogResult(@NonNull String dialogId, @NonNull String result, @NonNull DialogBundle data) {
        Object uri = data.get("com.ixvano.android.msg.URI");
        if ("com.ixvano.android.msg.CONTACT_START_CONVERSATION".equals(dialogId) && uri instanceof URI) {
            startConversation((URI) uri, data.getBoolean("com.ixvano.android.msg.IS_CHAT_AVAILABLE"));
            return true;
        }
        return super.onDialogResult(dialogId, result, data);
    }
}
