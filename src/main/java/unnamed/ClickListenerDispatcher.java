/*
 * Routes a click to its target fragment by type: type 0 casts the target to BaseChatInputFragment
 * and hands the tapped pending message to its gesture listener, and any other type casts it to
 * RefreshableFragment and refreshes it.
 */
package unnamed;

import android.view.View;

/**
 * Click listener that dispatches to its target fragment according to its type.
 */
public final class ClickListenerDispatcher implements View.OnClickListener {
    public final int type;
    public final WmcBaseFragment target;

    public ClickListenerDispatcher(WmcBaseFragment target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:

                BaseChatInputFragment baseChatInputFragment = (BaseChatInputFragment) target;
                // The pressed state is cleared before the listener check, so it is reset even when
                // no gesture listener is attached.
                v.setPressed(false);
                if (baseChatInputFragment.gestureListener != null) {
                    int selectedPosition = baseChatInputFragment.recyclerView.getChildAdapterPosition(v);
                    PendingChatMessage item = baseChatInputFragment.adapter.getItem(selectedPosition);
                    if (item != null)
                        baseChatInputFragment.gestureListener.onSingleTap(item);
                }
                break;
            default:
                ((RefreshableFragment) target).refresh();
                break;
        }
    }
}
