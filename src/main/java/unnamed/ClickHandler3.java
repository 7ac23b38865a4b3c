/*
 * Handles clicks for four kinds of views, chosen by the click type given at construction, with the
 * target cast to the type each branch needs. A mismatched target fails with a ClassCastException
 * at click time.
 */
package unnamed;

import android.view.View;

import com.ixvano.android.msg.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.ixvano.android.msg.chats.ui.messages.CallComposerFtMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleClose;

public final class ClickHandler3 implements View.OnClickListener {
    public final int clickType;
    public final Object target;

    public ClickHandler3(Object arg, int clickType) {
        this.clickType = clickType;
        this.target = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0: {
                // Opens the message thread for the peer and id of the call composer file transfer
                // held by this message's history entry.
                CallComposerFtMessage fragment = (CallComposerFtMessage)target;

                HistoryEntryData holder = ((HistoryEntryData)fragment.entry);
                EnrichedCallingCallComposerFT ft = ((EnrichedCallingCallComposerFT)holder.getData());
                ThreadOpener.openThread(fragment.host, ft.getPeer(), ft.getId(), 65536, 13);
                break;
            }
            case 1: {
                ContactEditorFragment contactEditorFragment = (ContactEditorFragment)target;
                // Unsaved edits get a discard prompt instead of closing straight away.
                if (contactEditorFragment.hasUnsavedChanges()) {
                    contactEditorFragment.showDiscardDialog();
                } else {
                    contactEditorFragment.closeEditor();
                }
                break;
            }
            case 2: {
                ((View)target).setEnabled(false);
                SharedSketchAndMapManagerImpl sharedSketchAndMapManager = (SharedSketchAndMapManagerImpl)(SharedSketchAndMapManager.getInstance());
                sharedSketchAndMapManager.getClass();
                AppLog.debug("SharedSketchAndMapManager", "closeSharedMapSession", "");
                sharedSketchAndMapManager.sendAction(new EnrichedCallingSharedModuleClose());
                break;
            }
            // Every click type other than 0 to 2 goes to the maintenance presenter.
            default: {
                MaintenancePresenter maintenancePresenter = ((MaintenancePresenter)target);
                maintenancePresenter.onActionClicked();
            }
        }
    }
}
