/*
 * Builds delivery info rows from the given participant states and puts them into the screen's
 * adapter when run, then redraws the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows participants' delivery states on the delivery info screen, on the UI thread. Kind 1
 * replaces all rows with {@link #states}.
 */
public final class ParticipantUpdateRunnable implements Runnable {
    public static final int KIND_REPLACE_ALL = 1;

    public final int kind;
    public final GroupChatDeliveryInfoFragment owner;
    public final List<ParticipantState> states;

    public ParticipantUpdateRunnable(int kind, GroupChatDeliveryInfoFragment owner, List<ParticipantState> states) {
        this.kind = kind;
        this.owner = owner;
        this.states = states;
    }

    @Override
    public void run() {
        DeliveryInfoAdapter adapter = owner.adapter;
        // Without an adapter there is nowhere to show the states, so they are dropped.
        if (adapter == null) {
            return;
        }
        List<Object> items = new ArrayList<>(states.size());
        for (ParticipantState state : states) {
            items.add(state.toItem());
        }
        // Any other kind keeps the existing rows and appends, so 2 shown rows plus 3 states give 5
        // rows.
        if (kind == KIND_REPLACE_ALL) {
            adapter.items.clear();
        }
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
