/*
 * Runs one of several small actions selected by kind, casting owner and argument to the types that
 * kind expects; a mismatched pairing throws ClassCastException. Kinds 0, 1, 2 and 8 have their own
 * cases, and every other kind loads vCards from a list of files and hands them to a listener.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.vcard.VCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class IndexedRunnable implements Runnable
{
  public final int kind;
  public final Object owner;
  public final Object argument;

  /**
   * Class constructor.
   *
   * @param kind The action to run
   * @param owner The delegate
   * @param argument The action argument
   */
  public IndexedRunnable(int kind, Object owner, Object argument)
  {
    this.kind = kind;
    this.owner = owner;
    this.argument = argument;
  }

  /** An action of the given kind with no argument. */
  public IndexedRunnable(Object owner, int kind)
  {
    this(kind, owner, null);
  }

  @Override
  public final void run()
  {
    switch (kind)
    {
      case 0:
      {
        ChatListFragment b = (ChatListFragment) owner;
        // Check if the entry was found
        int position = b.adapter.indexOf((URI)argument);
        // indexOf returns -1 when the URI is absent, and then nothing is removed.
        if (position != -1)
        {
          b.adapter.removeAt(position);
        }
        break;
      }
      case 1:
      {
        BroadcastChatFragment b = (BroadcastChatFragment) owner;
        b.getClass();
        HistoryID entryId = (HistoryID)argument;
        // The positions holding this history id are refreshed before any detail handling.
        ArrayList entryPositions = b.findPositions(Collections.singletonList(entryId));
        b.refreshItems(entryPositions);
        // If there is only one entry selected in the list, handle the callback
        if (b.toolbar.isActive() && b.selectedHistoryIds.size() == 1)
        {
          int position;
          // When no refreshed position was found, the message list is searched; -1 from that
          // search is logged as an error.
          if (entryPositions.isEmpty())
          {
            position = b.messageList.indexOf(entryId);
          }
          else
          {
            position = (Integer) entryPositions.get(0);
          }
          if (position == -1)
          {
            AppLog.error(b.logTag, "onBroadcastEntryParticipantsStatesChanged.runOnUiThread", "Invalid entry position! ".concat(String.valueOf(IntentDescriber.describeHistoryId(entryId))));
          }
          else
          {
            HistoryID historyId = b.messageList.getItem(position).entry.getHistoryId();
            // Details are shown only when the changed entry is the one currently selected.
            if (b.selectedHistoryIds.get(0).equals(historyId))
            {
              b.showEntryDetails(b.messageList.getItem(position).entry);
            }
          }
        }
        break;
      }
      case 2:
      {
        FileActionHandler k = (FileActionHandler)owner;
        FileOperationHelper.showConfirmationDialog(k.fragment, (ConfirmationDialogCallback)argument);
        break;
      }
      case 8:
      {
        // Registers the owner for the results of scheduled message deletions.
        ScheduleMessagesManagerImpl.deleteCallbacks.addIfAbsent((ScheduledMessagesCallback) owner);
        break;
      }
      // In this case owner is the list of VCardFile objects and argument is the listener, the
      // reverse of the roles in the other cases.
      default:
      {
        List files = (List) this.owner;
        ArrayList list = new ArrayList();
        Iterator it = files.iterator();
        while (it.hasNext())
        {
          VCardFile file = (VCardFile) it.next();
          List<VCard> cards = VCard.loadFromFile(file.path);
          // Files whose card list ListUtils reports as empty add nothing, and the listener is
          // still called once, possibly with an empty list.
          if (!ListUtils.isEmpty(cards))
          {
            list.addAll(cards);
          }
        }
        ((ContactsLoadListener)argument).onContactsLoaded(list);
        break;
      }
    }
  }
}
