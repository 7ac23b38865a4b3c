/*
 * Click handler for one contact row. On click it asks the adapter for its ContactProfileFragment,
 * finds the row's item from the holder's position, and has the fragment start the stored action
 * with that row's contact point.
 */
package unnamed;

import android.view.View;

import com.ixvano.android.msg.contacts.profile.ui.ContactRow;
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment;
import com.ixvano.android.msg.contacts.profile.ui.ProfileItem;

public final class ContactItemClickListener implements View.OnClickListener {
    public final ContactDataAdapter adapter;
    public final ContactDataAdapter.RowHolder holder;
    public final ActionType profile;

    public ContactItemClickListener(ContactDataAdapter adapter, ContactDataAdapter.RowHolder holder, ActionType profile) {
        this.adapter = adapter;
        this.holder = holder;
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        ContactDataAdapter adapter = this.adapter;
        // When the adapter has no listener attached, the click does nothing.
        ContactProfileFragment host = adapter.getListener();
        if (host != null) {
            // The holder's current adapter position is read at click time; a position of -1
            // after removal means the row is gone and the click is ignored.
            int position = holder.getAdapterPosition();
            if (position == -1) {
                return;
            }
            ProfileItem item = adapter.items.get(position);
            ContactProfileFragment host2 = host;
            // The item at that position is cast to ContactRow; any other ProfileItem type there
            // would throw ClassCastException.
            ContactPoint contactPoint = ((ContactRow) item).contactPoint;
            host2.startAction(profile, contactPoint, false);
        }
    }
}
