package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.contacts.ContactManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fast contacts discovery: lists the contacts (by the ids in its arguments) that were just found
 * to use the service.
 */
public final class FastContactsDiscoveryFragment extends BaseFragment2 {

    /** The argument holding the ids of the contacts to show. */
    public static final String EXTRA_CONTACT_IDS = "com.ixvano.android.msg.intent.extra.FAST_DISCOVERY_CONTACT_IDS";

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
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, getContactNames()));
    }

    /** The names of the contacts to show, in the order of their ids; unknown ids are left out. */
    @NonNull
    public List<String> getContactNames() {
        List<String> names = new ArrayList<>();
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
                Logger3.warning(logTag, "getContactNames", "Contact not found. id=" + id);
            } else if (!TextUtils.isEmpty(contact.getDisplayName())) {
                names.add(contact.getDisplayName());
            }
        }
        return names;
    }
}
