/*
 * Binding for one dialog option row that declares no bindable variables. A single dirty bit in
 * dirtyFlags tracks whether a rebind is pending: invalidateAll sets it and requests a rebind.
 * executeBindings only clears it, since there is nothing to bind. dirtyFlags is read and written
 * only under the instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.witsoftware.wmc.uicomponents.ProgressWheel;
import com.witsoftware.wmc.uicomponents.font.FontCheckBox;
import com.witsoftware.wmc.uicomponents.font.FontTextView;

/**
 * Data binding for a dialog option row.
 */
public final class WmcDialogOptionBinding extends BindingBase {
    /**
     * Maps each view ID of the row to an index from 1 to 8, filled once in the static block below.
     */
    @Nullable
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    /**
     * 0 means nothing is pending; 1L is the only other value set here.
     */
    public long dirtyFlags;

    /** The row, and its views as the option adapter names them. */
    public final View rootLayout;
    public final AppCompatImageView icon;
    public final FontTextView title;
    public final FontTextView subtitle;
    public final FontTextView description;
    public final FrameLayout extrasContainer;
    public final ProgressWheel loadingIndicator;
    public final FontCheckBox checkBox;

    public WmcDialogOptionBinding(
            Object component,
            View root,
            RelativeLayout wmcDialogOptionTextContainer,
            FontTextView wmcDialogOptionTextParam,
            AppCompatImageView wmcDialogOptionIcon,
            ProgressWheel wmcDialogOptionLoading,
            FrameLayout wmcDialogOptionRightContainer,
            FontTextView wmcDialogOptionSecondaryText,
            FontCheckBox wmcDialogOptionSelection,
            FontTextView wmcDialogOptionDescriptionText
    ) {
        // All views go to the base class; the text container is not kept in a field here.
        super(component, root, wmcDialogOptionTextContainer, wmcDialogOptionTextParam, wmcDialogOptionIcon,
                wmcDialogOptionLoading, wmcDialogOptionRightContainer, wmcDialogOptionSecondaryText,
                wmcDialogOptionSelection, wmcDialogOptionDescriptionText);
        this.rootLayout = root;
        this.icon = wmcDialogOptionIcon;
        this.title = wmcDialogOptionTextParam;
        this.subtitle = wmcDialogOptionSecondaryText;
        this.description = wmcDialogOptionDescriptionText;
        this.extrasContainer = wmcDialogOptionRightContainer;
        this.loadingIndicator = wmcDialogOptionLoading;
        this.checkBox = wmcDialogOptionSelection;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int param1, Object param2, int param3) {
        // Returns false for any field change, so field changes never mark the binding dirty here.
        return false;
    }

    static {
        viewIdIndex.put(UiIds.wmc_dialog_option_icon, 1);
        viewIdIndex.put(UiIds.wmc_dialog_option_text_container, 2);
        viewIdIndex.put(UiIds.wmc_dialog_option_text, 3);
        viewIdIndex.put(UiIds.wmc_dialog_option_secondary_text, 4);
        viewIdIndex.put(UiIds.wmc_dialog_option_description_text, 5);
        viewIdIndex.put(UiIds.wmc_dialog_option_right_container, 6);
        viewIdIndex.put(UiIds.wmc_dialog_option_loading, 7);
        viewIdIndex.put(UiIds.wmc_dialog_option_selection, 8);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // After this, hasPendingBindings reports true until executeBindings resets dirtyFlags
            // to 0.
            this.dirtyFlags = 1L;
        }

        // requestRebind is called outside the lock, after the flag is set.
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int param1, @Nullable Object param2) {
        // Accepts any variable ID by returning true without storing the value.
        return true;
    }
}
