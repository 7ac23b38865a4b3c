package unnamed

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * The views of the MMS text viewer (R.layout.mms_text_viewer_fragment): its toolbar and the list
 * of the text's paragraphs.
 */
class MmsTextViewerBinding(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {

    /** The included toolbar layout. */
    @JvmField
    val toolbarLayout = MediaExchangeBinding.ToolbarLayout(root.findViewById(R.id.toolbar_layout))

    /** The list of the paragraphs. */
    @JvmField
    val lrvMmsContent: RecyclerView = root.findViewById(R.id.lrv_mms_content)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false

    companion object {
        /** The binding of an inflated mms_text_viewer_fragment layout. */
        @JvmStatic
        fun bind(root: View): MmsTextViewerBinding = MmsTextViewerBinding(null, root)
    }
}
