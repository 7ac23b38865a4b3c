/*
 * A single Runnable that performs one of several UI actions on a target object with one argument,
 * chosen by an integer type. Callers must pass the target and argument classes that match the
 * type, because run casts both without checking. Type 0 shares one file through a chooser, 1
 * reports the first file's path as the selected name, 2 shows an incoming shared-map dialog, and 3
 * pushes a location change to ready chat-list listeners. Any other value hands a set to a
 * consumer.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvano.android.msg.R;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class DispatchRunnable4 implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 3 falls through to the set-consumer
     * default.
     */
    public final int type;
    public final Object target;
    public final Object arg;

    /**
     * Constructs a DispatchRunnable with the specified type, target and argument.
     *
     * @param type the type of the DispatchRunnable
     * @param target the target of the DispatchRunnable
     * @param arg the argument of the DispatchRunnable
     */
    public DispatchRunnable4(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                // Share a single file through an external application
                BaseChatFragment baseChatFragment = (BaseChatFragment) target;
                FileShareInfo fileShareItem = (FileShareInfo) arg;
                String filePath = fileShareItem.filePath;
                // A path and a file name are both needed to build the external URI and the
                // chooser, so if either is null or empty the action ends here with a toast.
                if (TextUtils.isEmpty(filePath)
                        || TextUtils.isEmpty(fileShareItem.fileName)) {
                    ActivityUtils.showToast(R.string.action_cant_be_started, 0, baseChatFragment.getActivity());
                    return;
                }

                // Turns the internal path into a URI that another app can open; a null result
                // means no URI could be made, so the failure is logged and the action abandoned.
                Uri uri = ExternalFileUris.provider
                        .getExternalUri(filePath, fileShareItem.fileName);
                if (uri == null) {
                    AppLog.warning(
                            baseChatFragment.logTag,
                            "shareFile",
                            "Failed to get external uri for file | path: " + filePath);
                    ActivityUtils.showToast(R.string.action_cant_be_started, 0, baseChatFragment.getActivity());
                    return;
                }

                final AppBackupProvider appBackupProvider = AppBackupProvider.getInstance();
                appBackupProvider.getClass();
                Intent intent =
                        IntentCreator.createSingleShareChooser(uri, fileShareItem.fileName);
                // Checks that some activity resolves the chooser intent before starting it; with
                // no handler the error is logged and the user sees the same toast as the other
                // failures.
                if (!ActivityUtils.canHandleIntent(baseChatFragment, intent)) {
                    AppLog.error(
                            baseChatFragment.logTag,
                            "shareFile",
                            "No application to handle intent. " + intent);
                    ActivityUtils.showToast(R.string.action_cant_be_started, 0, baseChatFragment.getActivity());
                } else {
                    baseChatFragment.getActivity().startActivity(intent);
                }
            }
            case 1 -> {
                ChatNameDispatcher chatNameDispatcher = (ChatNameDispatcher) target;
                List<FileShareInfo> fileShareItems = (List<FileShareInfo>) arg;
                // Only the first item's path is used, so an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                chatNameDispatcher.host.onNameSelected(fileShareItems.get(0).filePath);
            }
            case 2 -> {
                CallsOngoingActionsFragment callsOngoingActionsFragment =
                        (CallsOngoingActionsFragment) target;
                EnrichedCallingSharedMap sharedMap = (EnrichedCallingSharedMap) arg;
                // Outgoing shared maps are ignored; for an incoming one the dialog is shown and
                // then the pending-request flag is set to true.
                if (sharedMap.isIncoming()) {
                    callsOngoingActionsFragment.showIncomingShareMapDialog(sharedMap, true);
                    callsOngoingActionsFragment.setShowSharedPendingRequest(true);
                }
            }
            case 3 -> {
                ChatListManagerImpl chatListManagerImpl = (ChatListManagerImpl) target;
                Location location = (Location) arg;
                // Holders that are not ready are skipped; each ready one gets an event built with
                // code 16384 and the location, and a null event from the factory skips that holder
                // too.
                for (ConversationListenerHolder holder
                        : chatListManagerImpl.listeners) {
                    if (!holder.ready) continue;
                    LogFormatter.debug(
                            "chatList=",
                            holder.settings.id,
                            " | processing onEventLocationStateChanged event...",
                            "ChatListManagerImpl",
                            "onEventLocationStateChanged.runnable");
                    ChatListEvent event = ChatListEventFactory.createEvent(holder, 16384, location);
                    if (event == null) continue;
                    // Each event is delivered on its own, wrapped in a one-element immutable list.
                    ChatListManagerImpl.notifyListeners(holder, Collections.singletonList(event));
                }
            }
            // Every type outside 0 to 3 lands here, so the target must be a SetConsumer and the
            // argument a Set.
            default -> {
                ((SetConsumer) target).accept((Set) arg);
            }
        }
    }
}
