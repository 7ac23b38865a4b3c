package unnamed

import android.view.View
import androidx.databinding.ViewDataBinding
import com.ixvano.android.msg.R
import com.ixvano.android.msg.announcements.RolloutBar
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.witsoftware.wmc.uicomponents.recyclerview.GridRecyclerView

/**
 * The views of the media exchange screen (R.layout.media_exchange_grid_list): its toolbar, the
 * media grid and the empty state.
 */
open class MediaExchangeBinding(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {

    /** The included toolbar layout. */
    class ToolbarLayout(@JvmField val root: View) {
        @JvmField
        val toolbar: CustomToolbar = root.findViewById(R.id.toolbar)
    }

    @JvmField
    val toolbarLayout = ToolbarLayout(root.findViewById(R.id.toolbar_layout))

    /** The bar that shows the screen's announcements. */
    @JvmField
    val rolloutBar: RolloutHost = root.findViewById<RolloutBar>(R.id.rolloutbar)

    @JvmField
    val mediaGrid: GridRecyclerView = root.findViewById(R.id.media_grid)

    @JvmField
    val emptyStateView: View = root.findViewById(R.id.empty_state_view)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false

    companion object {
        /** The binding of an inflated media_exchange_grid_list layout. */
        @JvmStatic
        fun bind(root: View): MediaExchangeBinding = MediaExchangeBinding(null, root)
    }
}
