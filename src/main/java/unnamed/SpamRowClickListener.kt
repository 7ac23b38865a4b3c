package unnamed

import android.view.View
import android.widget.CompoundButton
import com.ixvano.android.msg.R

/** The spam inbox row of a backup screen ([type] 2 the restore screen): turns its switch. */
class SpamRowClickListener(@JvmField val fragment: WmcBaseFragment, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        view?.findViewById<CompoundButton>(R.id.k2_include_spam_switch)?.toggle()
    }
}
