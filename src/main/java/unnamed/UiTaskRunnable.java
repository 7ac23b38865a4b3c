/*
 * Runs one of three UI updates on a target object, chosen by taskType. Value 0 refreshes a contact
 * profile fragment with new items, 1 hands a gallery diff result to its view, and any other value
 * updates a scheduled-messages manager. What items and extra hold depends on the case, and each
 * case casts target to its own type.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment;
import com.ixvano.android.msg.contacts.profile.ui.ProfileItem;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Runnable used to switch to the UI thread.
 */
public final class UiTaskRunnable implements Runnable
{
    public final int taskType;
    public final Object target;
    public final List items;
    public final Object extra;

    public UiTaskRunnable(Object target, ArrayList items, Object extra, int taskType){
        this.taskType = taskType;
        this.target = target;
        this.items = items;
        this.extra = extra;
    }

    /**
     * Always selects the scheduled-messages case; the uri argument is not stored.
     */
    public UiTaskRunnable(ScheduleMessagesManagerImpl target, List items, List extra, URI uri){
        this.taskType = 2;
        this.target = target;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public final void run(){
        switch (taskType){
            case 0:
                ContactProfileFragment profile = (ContactProfileFragment) target;
                // With no contact, the error is logged and nothing else is updated.
                if (profile.contact == null)
                {
                    AppLog.logError(profile.logTag, "refreshedCapabilities.runOnUiThread", "Empty contact");
                }
                else
                {
                    // Only the first selected position gets the new values and the current
                    // contact.
                    final ArrayList<Integer> sections = profile.adapter.getSelectedPositions();
                    if (!sections.isEmpty())
                    {
                        final Integer sectionId = sections.get(0);
                        final ProfileItem profileItem = (ProfileItem) profile.adapter.getItemAt(sectionId);
                        profileItem.values = items;
                        profileItem.contact = profile.getCurrentContact();
                    }
                    profile.adapter.notifyRange(profile.adapter.items.size(), 1);
                    profile.refreshHeader();
                    profile.refreshActions();
                    // The contact is rebound only when the feature flag is on.
                    if (FeatureFlags.isEnabled())
                    {
                        profile.bindContact(profile.contact.id);
                    }
                    // If the voice action selection dialog is showing, it is shown again with the
                    // new items and with extra as the set of actions.
                    if(WmcDialogHelper.isDialogVisible(profile, "com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION"))
                    {
                        AppLog.logDebug(profile.logTag, "refreshedCapabilities.runOnUiThread", "dialog visible=com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION");
                        Set actions = (Set) extra;
                        profile.showVoiceActionSelection((ArrayList) items, actions);
                    }
                }
                break;
            case 1:
                GalleryPresenter g = (GalleryPresenter) target;
                AppLog.logDebug("GalleryPresenter", "onDiffCalculated.runnable", "DiffResult calculated");
                // Cleared before delivery, so it is reset even when there is no view and the
                // result is dropped.
                g.diffInProgress = false;
                OverlayListener l = g.view;
                if (l != null)
                {
                    l.onDiffResult((ArrayList) items, (DiffUtil.DiffResult) extra);
                }
                break;
            default:
                ScheduleMessagesManagerImpl m = (ScheduleMessagesManagerImpl) target;
                // True only when both lists have the same size, e.g. 3 and 3 gives true, while 3
                // and 4 gives false.
                final boolean isGtSize = items.size() == ((List) extra).size();
                m.updateState(isGtSize);
                AppExecutors.getInstance();
                break;

        }
    }
}
