/*
 * Feeds RecyclerView's DiffUtil with an old and a new list of profile items. Item identity and
 * content checks both call the new item's method with the old item as the argument, so ProfileItem
 * decides how matches and updates are found.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.ixvano.android.msg.contacts.profile.ui.ProfileItem;

import java.util.ArrayList;
import java.util.List;

public final class ProfileDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;

    public ProfileDiffCallback(ArrayList arrayList, ArrayList arrayList2) {
        super();
        this.oldList = arrayList;
        this.newList = arrayList2;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Called only for pairs that areItemsTheSame already matched; returning false marks the
        // row as changed instead of moved or replaced.
        return ((ProfileItem) this.newList.get(newItemPosition)).isContentSame((ProfileItem) this.oldList.get(oldItemPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // oldItemPosition indexes oldList and newItemPosition indexes newList; swapping them would
        // pair the wrong items.
        return ((ProfileItem) this.newList.get(newItemPosition)).isSameItem((ProfileItem) this.oldList.get(oldItemPosition));
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }
}
