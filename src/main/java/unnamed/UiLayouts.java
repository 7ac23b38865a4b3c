package unnamed;

import com.ixvano.android.msg.R;

/** Layouts of the shared UI components, as their code names them. */
public final class UiLayouts {
    public static final int wmc_dialog_option = R.layout.wmc_dialog_option;

    private UiLayouts() {
    }
}
