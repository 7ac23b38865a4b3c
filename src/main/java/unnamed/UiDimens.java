package unnamed;

import com.ixvano.android.msg.R;

/** Dimensions of the shared UI components, as their code names them. */
public final class UiDimens {
    public static final int wmc_dialog_subtitle_background_padding_top_bottom = R.dimen.wmc_dialog_subtitle_background_padding_top_bottom;
    public static final int wmc_dialog_subtitle_background_padding_start_end = R.dimen.wmc_dialog_subtitle_background_padding_start_end;

    private UiDimens() {
    }
}
