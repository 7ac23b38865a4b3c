/*
 * Finds the login layout's four views once, in the constructor, and tracks a single dirty flag.
 * invalidateAll sets the flag and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports it. With no variables or observed fields, setVariable and
 * onFieldChange turn everything down.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.R;
import com.witsoftware.wmc.uicomponents.font.FontButton;
import com.witsoftware.wmc.uicomponents.font.FontTextInputEditText;

/**
 * Binding of {@code R.layout.provisioning_login_acs_activity}: the title, the service provider
 * spinner, the number input and the continue button. It has no variables.
 */
public final class ActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final Spinner providerSpinner;
    @NonNull
    public final FontTextInputEditText numberInput;
    @NonNull
    public final FontButton continueButton;

    /**
     * 1 from invalidateAll until executeBindings runs, otherwise 0; it is read and written under
     * this object's lock.
     */
    private long dirtyFlags;

    public ActivityLoginBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // Zero local fields to observe, in line with onFieldChange always returning false.
        super(bindingComponent, root, 0);
        setRootTag(root);
        titleText = root.findViewById(R.id.tv_provisioning_title);
        providerSpinner = root.findViewById(R.id.sp_provisioning_provider);
        numberInput = root.findViewById(R.id.et_number);
        continueButton = root.findViewById(R.id.btn_provisioning_confirm);
        // Marks the binding dirty at construction, so a rebind is pending from the start.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Asks for the rebind after the flag is set, so the later executeBindings clears it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
