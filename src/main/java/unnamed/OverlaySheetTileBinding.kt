package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvano.android.msg.R

/**
 * The views of a tile of an overlay sheet (R.layout.overlay_sheet_tile): its picture or
 * background ([image]), its icon ([icon]) and its label ([label]).
 */
class OverlaySheetTileBinding(bindingComponent: Any?, root: View) : ViewDataBinding(bindingComponent, root, 0) {

    @JvmField
    val image: ImageView = root.findViewById(R.id.image)

    @JvmField
    val icon: ImageView = root.findViewById(R.id.icon)

    @JvmField
    val label: TextView = root.findViewById(R.id.label)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings(): Boolean = false
}
