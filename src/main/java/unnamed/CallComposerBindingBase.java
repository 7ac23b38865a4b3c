package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.witsoftware.wmc.uicomponents.font.FontEditTextClear;
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * Data binding of the call composer layout: the subject field ({@code R.id.et_call_composer}),
 * its container ({@code R.id.iv_call_composer}) and the list of enriched call messages
 * ({@code R.id.rv_enriched_call_messages}).
 */
public abstract class CallComposerBindingBase extends ViewDataBinding {

    /** The field where the call's subject is typed. */
    @NonNull
    public final FontEditTextClear etCallComposer;

    /** The composer's container. */
    @NonNull
    public final RelativeLayout ivCallComposer;

    /** The enriched call messages to pick from. */
    @NonNull
    public final ListRecyclerView rvEnrichedCallMessages;

    public CallComposerBindingBase(Object bindingComponent, View root, FontEditTextClear etCallComposer,
            RelativeLayout ivCallComposer, ListRecyclerView rvEnrichedCallMessages) {
        super(bindingComponent, root, 0);
        this.etCallComposer = etCallComposer;
        this.ivCallComposer = ivCallComposer;
        this.rvEnrichedCallMessages = rvEnrichedCallMessages;
    }
}
