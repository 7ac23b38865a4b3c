package unnamed;

import android.view.View;

import com.ixvano.android.msg.contacts.profile.ui.ContactPointItem;
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment;
import com.ixvano.android.msg.contacts.profile.ui.ProfileItem;

public final class ContactItemClickListener implements View.OnClickListener {
    public final ContactsAdapter adapter;
    public final ContactsAdapter.ContactViewHolder holder;
    public final ProfileContext profile;

    public ContactItemClickListener(ContactsAdapter adapter, ContactsAdapter.ContactViewHolder holder, ProfileContext profile) {
        this.adapter = adapter;
        this.holder = holder;
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        ContactsAdapter adapter = this.adapter;
        ProfileHost host = adapter.host;
        // Clicks are ignored while the adapter has no host.
        if (host != null) {
            // The holder's current adapter position is read at click time, so a position of -1
            // after removal would fail in get.
            ProfileItem item = adapter.items.get(holder.getAdapterPosition());
            // Assumes the host is a ContactProfileFragment and the item at that position is a
            // ContactPointItem; anything else throws ClassCastException.
            ContactProfileFragment host2 = (ContactProfileFragment) host;
            ContactPoint contactPoint = ((ContactPointItem) item).contactPoint;
            host2.onContactPointClicked(profile, contactPoint, false);
        }
    }
}
