/*
 * Re-exports the view ids of the dialog option layout as plain constants, each equal to its
 * matching R.id value, so binding code can use them by those names.
 */
package unnamed;

import com.ixvano.android.msg.R;

/**
 * View ids of the shared UI components' layouts, as the data bindings of those layouts name them.
 */
public final class UiIds {
    /**
     * Each constant only mirrors its R.id entry; renaming or removing a layout id breaks
     * compilation of the matching line.
     */
    public static final int wmc_dialog_option_icon = R.id.wmc_dialog_option_icon;
    public static final int wmc_dialog_option_text_container = R.id.wmc_dialog_option_text_container;
    public static final int wmc_dialog_option_text = R.id.wmc_dialog_option_text;
    public static final int wmc_dialog_option_secondary_text = R.id.wmc_dialog_option_secondary_text;
    public static final int wmc_dialog_option_description_text = R.id.wmc_dialog_option_description_text;
    public static final int wmc_dialog_option_right_container = R.id.wmc_dialog_option_right_container;
    public static final int wmc_dialog_option_loading = R.id.wmc_dialog_option_loading;
    public static final int wmc_dialog_option_selection = R.id.wmc_dialog_option_selection;

    private UiIds() {
    }
}
