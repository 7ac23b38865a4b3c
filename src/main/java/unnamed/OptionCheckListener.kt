/*
 * Copies the checkbox's checked state into the dialog option on every click.
 */
package unnamed

import android.view.View
import com.witsoftware.wmc.uicomponents.font.FontCheckBox

class OptionCheckListener(@JvmField val option: WmcDialogOption, @JvmField val checkBox: FontCheckBox) : View.OnClickListener {

    override fun onClick(v: View) {
        option.checked = checkBox.isChecked
    }
}
