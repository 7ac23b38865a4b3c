/*
 * A list item that cannot be dismissed and carries a checked flag and an int mode. The setters are
 * restricted to the library group, and ModeType names the mode values.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ModeAwareItem extends BaseItem {
    private boolean checked;
    private int mode;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ModeAwareItem() {

    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    public int getMode() {
        return mode;
    }

    public boolean isChecked() {
        return checked;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setMode(int type) {
        mode = type;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setChecked(boolean state) {
        checked = state;
    }

    /**
     * SOURCE retention keeps the annotation out of class files; MODE_NONE 0 matches the default of
     * the mode field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeType {

        int MODE_NONE = 0;
        int MODE_SINGLE = 1;

    }
}
