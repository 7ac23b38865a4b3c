/*
 * On receiving a group chat's info, sends each stored location history entry to that chat by a
 * route chosen from the chat type, then optionally opens the group chat screen. A null info is
 * logged and nothing is sent or opened.
 */
package unnamed;

import android.os.Bundle;

import com.ixvano.android.msg.BaseActivity;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;

import java.util.HashSet;
import java.util.List;

public final class LocationShareTask implements ValueConsumer
{
  public final List historyEntries;
  public final boolean showActivity;
  public final BaseActivity activity;
  public final boolean sharedFlag;
  
  public LocationShareTask(List historyEntries, boolean showActivity, BaseActivity activity, boolean sharedFlag)
  {
    this.historyEntries = historyEntries;
    this.showActivity = showActivity;
    this.activity = activity;
    this.sharedFlag = sharedFlag;
  }


  /**
   * Starts a location share
   *
   * @param sm The group chat info
   */
  @Override
  public final void onGroupChatInfo(CallGroup sm)
  {
    if (sm == null)
    {
      AppLog.error("ShareWithUtils", "startMultiLocationShare.getGroupChatInfo", "Invalid group chat info!");
      return;
    }
    // Each entry must be a HistoryEntryData whose data is a Location; it is turned into a bundle
    // for sending.
    for (HistoryEntry entry : (List<HistoryEntry>) historyEntries)
    {
      URI uri = sm.uri;
      AppLog.info("ShareWithUtils", "sendLocationFileForGroup", "sending location to ".concat(String.valueOf(uri)));
      Bundle bundle = LocationUtils.locationToBundle((Location) ((HistoryEntryData) entry).getData());
      // RCS and NONE share one sender, group MMS sends the location as a file, and broadcast sends
      // to the participants collected into a HashSet so duplicates are dropped; any other type
      // sends nothing for that entry.
      switch (sm.type)
      {
        case GC_TYPE_RCS:
        case GC_TYPE_NONE:
          LocationUtils.sendLocation2(uri, bundle, new SendResultCallback(2));
          break;
        case GC_TYPE_GROUPMMS:
          LocationUtils.sendLocationAsFile(bundle, uri);
          break;
        case GC_TYPE_BROADCAST:
          BroadcastSender.send(new HashSet<>(ChatPeerUtils.getParticipants(sm)), new BroadcastLocationCallback(sm, bundle));
          break;
      }
    }
    // The chat screen is started only after every send has been started, followed by a
    // ShareCompletionRunnable with sharedFlag on the UI thread.
    if (showActivity)
    {
      AppBackupProvider.getInstance().getClass();
      BaseActivity activity1 = activity;
      activity1.startActivity(IntentCreator.createGroupChatIntent(activity1, sm));
      activity1.runOnUiThread(new ShareCompletionRunnable(activity1, sharedFlag));
    }
  }
}
