package unnamed;

import com.ixvano.android.msg.R;

/** Theme attributes of the shared UI components, as their code names them. */
public final class UiAttrs {
    public static final int wmcDialogDestructiveOptionColor = R.attr.wmcDialogDestructiveOptionColor;

    private UiAttrs() {
    }
}
