/*
 * Once a dialog is confirmed, builds the recipient set for a group MMS and posts the send. It
 * looks up the call group for the owner's conversation and gathers every member ID plus the user's
 * own URI. That set, with the account, subject, description and selected items, goes to a
 * SendGroupMmsRunnable; if no group is found it only logs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class DialogResultRunnable implements Runnable {
    public final GroupMmsChatFragment owner;
    public final int accountId;
    public final String subject;
    public final String description;
    public final List selected;

    public DialogResultRunnable(int accountId, GroupMmsChatFragment owner, String subject, String description, ArrayList selected) {
        this.owner = owner;
        this.accountId = accountId;
        this.subject = subject;
        this.description = description;
        this.selected = selected;
    }

    @Override
    public final void run() {
        GroupMmsChatFragment owner = this.owner;
        owner.getClass();

        CallGroup gcInfo = CallGroupManager.getInstance().getCallGroup(owner.getConversationUri());

        if (gcInfo == null) {
            SmsConcatenationSetting.logException("processOnDialogResult.run: Group chat information not found");
        } else {
            // A set, so a member ID that repeats, or that equals the own URI added below, is kept
            // once.
            HashSet uris = new HashSet();
            for (CallGroupMember participant : gcInfo.members) {
                uris.add(participant.id);
            }

            boolean isEnabled = AppFeatures.toggles.isEnabled();
            int accountId = this.accountId;

            // With the toggle on, the app-wide own URI is used; otherwise it is derived from the
            // SIM of accountId.
            uris.add(isEnabled ? ActivityUtils.getOwnUri() : ContactUtils.getUriForNumber(SimSlotManager.getSimId(accountId), false, false));
            owner.postRunnable(new SendGroupMmsRunnable(
                    owner,
                    uris,
                    accountId,
                    this.subject,
                    this.description,
                    (ArrayList) this.selected));
        }
    }
}
