/*
 * Looks up each view by id once, in the constructor, and keeps one dirty flag. invalidateAll sets
 * the flag and asks for a rebind, executeBindings clears it, and hasPendingBindings reports it.
 * With no variables and no observed fields, the binding's only state is that flag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvano.android.msg.R;
import com.witsoftware.wmc.uicomponents.font.FontButton;
import com.witsoftware.wmc.uicomponents.font.FontTextInputEditText;

/**
 * Binding of {@code R.layout.provisioning_activity}: the number or code input, its title, link,
 * icon and country code, and the confirm and "not now" buttons. It has no variables.
 */
public final class ProvisioningBinding extends ViewDataBinding {

    @NonNull
    public final FontTextInputEditText input;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final FontButton confirmButton;
    @NonNull
    public final FontButton notNowButton;
    @NonNull
    public final TextView countryCode;

    /**
     * 1 while a rebind is pending, 0 once executeBindings has run; always read and written under
     * the binding's own lock.
     */
    private long dirtyFlags;

    public ProvisioningBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // 0 observable local fields, which is why onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        setRootTag(root);
        input = root.findViewById(R.id.et_number);
        titleText = root.findViewById(R.id.tv_provisioning_title);
        linkText = root.findViewById(R.id.tv_provisioning_link);
        icon = root.findViewById(R.id.iv_provisioning_icon);
        confirmButton = root.findViewById(R.id.btn_provisioning_confirm);
        notNowButton = root.findViewById(R.id.btn_provisioning_not_now);
        countryCode = root.findViewById(R.id.tv_provisioning_country_code);
        // A new binding starts dirty, so hasPendingBindings is true until the first rebind pass
        // clears the flag.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Every variable id is reported as not handled, because the layout declares none.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is cleared: there are no binding expressions to evaluate.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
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
