package unnamed;

import android.view.View;

/**
 * Title of a panel's toolbar, selected by {@code action}: 2 opens the sheet of the device
 * gallery's folders over a {@link GalleryFragment}. Each folder is offered as the sheet's CANCEL
 * action carrying the folder, which the fragment takes as the pick.
 */
public final class FolderSpinnerClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public FolderSpinnerClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action != 2) {
            AppLog.warning("FolderSpinnerClickListener", "onClick", "Unknown action " + action + " for " + target);
            return;
        }
        GalleryFragment fragment = (GalleryFragment) target;
        if (fragment.presenter == null) {
            return;
        }
        WmcOverlayFlow flow = WmcOverlayFlow.createOverlay("com.ixvano.android.msg.OVERLAY_ID_SHEET_SELECT_GALLERY_FOLDER");
        flow.setCancelable(true);
        for (ItemGroup folder : fragment.presenter.folders) {
            OverlayFlowActionBuilder builder = new OverlayFlowActionBuilder("com.ixvano.android.msg.WMCOverlay.CANCEL");
            builder.setTitle(folder.label);
            builder.getData().putParcelable("com.ixvano.android.msg.intent.extra.EXTRA_GALLERY_FOLDER", folder);
            flow.addAction(builder);
        }
        flow.show(fragment);
    }
}
