/*
 * Posted UI action with two kinds: kind 0 hands a URI result to a chat fragment, and any other
 * kind applies a refreshed item list to a refreshable list fragment. target and payload are cast
 * to the types the kind expects.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortatra.wcl.URI;

import java.io.Serializable;
import java.util.List;

public final class ViewRunnable implements Runnable
{
  public final int kind;
  public final ActivityContextHolder target;
  public final Object payload;
  public final boolean refreshFlag;

  /**
   * Class constructor
   *
   * @param target The target instance (fragment or activity)
   * @param payload The value to consume
   * @param flag The boolean flag
   * @param kind The action to run
   */
  public ViewRunnable(ActivityContextHolder target, Serializable payload, boolean flag, int kind)
  {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
    this.refreshFlag = flag;
  }

  @Override
  public final void run()
  {
    switch (kind)
    {
      case 0:
      {
        BaseChatFragment chat  = (BaseChatFragment) target;
        chat.handleUriResult((URI)payload, refreshFlag);
        break;
      }
      default:
      {
        RefreshableListFragment host = (RefreshableListFragment) target;
        DiffListAdapter<?> model = host.listAdapter;
        List items = (List) payload;
        boolean z = false;
        // The adapter is updated only when the new items differ from what it holds.
        if (! model.hasSameItems(items, false))
        {
          host.updateItems(host.listAdapter, items);
        }
        // The refresh spinner is always stopped; pull-to-refresh is re-enabled only when
        // refreshFlag is true and no selection is active, so flag true with an active selection
        // leaves it disabled.
        host.swipeRefreshLayout.setRefreshing(false);
        SwipeRefreshLayout refreshLayout = host.swipeRefreshLayout;
        boolean enable = refreshFlag;
        refreshLayout.setEnabled(enable && !host.selectionController.isActive() ? true : z);
        host.onRefreshFinished(enable);
        host.updateSelection(host.selectionController);
        break;
      }
    }
  }
}
