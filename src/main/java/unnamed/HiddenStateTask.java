/*
 * Propagates a hidden or unhidden change for a list of conversation URIs to each ready chat-list
 * listener. For each listener it reads the listener's hidden filter mode, removes the entries the
 * new state excludes and builds fresh entries for the ones it now admits. The built entries are
 * then reported through notifyEntriesChanged, even when the list is empty.
 */
package unnamed;

import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HiddenStateTask implements Runnable
{
  public final ChatListManagerImpl processor;
  public final List uris;
  public final boolean isHidden;

  /**
   * Class constructor
   *
   * @param pr The processor instance
   * @param uris The uri related to the Hidden message flag.
   * @param isHidden The hidden boolean flag.
   */
  public HiddenStateTask(ChatListManagerImpl pr, List uris, boolean isHidden)
  {
    this.processor = pr;
    this.uris = uris;
    this.isHidden = isHidden;
  }

  @Override
  public final void run()
  {
    ChatListManagerImpl processor = this.processor;
    // Iterate through the chat list listeners
    for (ConversationListenerHolder info : processor.listeners)
    {
      // Listener is not ready
      if (!info.ready)
      {
        continue;
      }
      ArrayList list = new ArrayList<>();
      String chatList = info.settings.name;
      Iterator it = uris.iterator();
      while (it.hasNext())
      {
        URI uri = (URI) it.next();
        ChatListEntry entry = null;
        LogHelper.logWithFlag((new StringBuilder("chatList=")).append(chatList).append(" | uri=").append(uri).append(" | hidden="), isHidden, "ChatListManagerImpl", "onHiddenStateChanged.runnable");
        HistoryFilter.HiddenFilterType mode = info.settings.filter.getHiddenFilter();
        // Handle hidden messages for current filtering
        switch (mode.ordinal())
        {
          // The cases follow the enum's declaration order; ordinal 0 neither removes nor re-adds
          // the URI.
          case 0:
            break;
          // Ordinal 1 keeps only non-hidden conversations: hiding removes the entry, and unhiding
          // creates one from the listener's count store.
          case 1:
            if (isHidden)
            {
              info.delegate.removeEntry(info, uri, true);
            }
            else
            {
              entry = ChatListEntryFactory.createEntry(info.countStore, uri);
            }
            break;
          // Ordinal 2 is the reverse and keeps only hidden ones: with isHidden true the URI gets a
          // new entry, and with false it is removed.
          case 2:
            if (!isHidden)
            {
              info.delegate.removeEntry(info, uri, true);
            }
            else
            {
              entry = ChatListEntryFactory.createEntry(info.countStore, uri);
            }
            break;
          default:
            AppLog.error("ChatListProcessor", "processHiddenEvent", "Spam filter unknown: ".concat(String.valueOf(mode)));
            break;
        }
        if (entry != null)
        {
          list.add(entry);
        }
      }
      // Called once per ready listener after all URIs are handled, so removals happen one by one
      // and additions arrive as a single batch.
      ChatListManagerImpl.notifyEntriesChanged(info, list);
    }
  }
}
