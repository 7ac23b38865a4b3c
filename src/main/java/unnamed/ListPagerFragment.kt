package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R

/**
 * A screen that goes down through pages of lists: the pages opened are stacked in [pageStack]
 * with their titles in [titleStack] (both the same size), the top one shown under its title
 * ([showCurrentPage]); the back button (shown while there is a page to go back to) pops the top
 * page ([DispatchingClickListener] kind 1).
 */
open class ListPagerFragment : WmcBaseFragment() {

    /** The pages opened, the one shown last. */
    val pageStack: MutableList<Fragment> = ArrayList()

    /** The titles of the pages of [pageStack], in the same order. */
    val titleStack: MutableList<CharSequence?> = ArrayList()

    /** Goes back to the page under the one shown. */
    lateinit var backButton: View

    /** Shows the title of the page shown. */
    lateinit var titleView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val header = LinearLayout(context)
        header.orientation = LinearLayout.HORIZONTAL
        val back = ImageButton(context)
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        back.setOnClickListener(DispatchingClickListener(this, 1))
        backButton = back
        header.addView(back)
        titleView = TextView(context)
        header.addView(titleView)
        root.addView(header)
        val content = FrameLayout(context)
        content.id = R.id.fl_content_fragment
        root.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateHeader()
    }

    /**
     * Shows the top page of [pageStack] under its title; the back button shows while a page lies
     * under it and takes clicks again.
     */
    fun showCurrentPage() {
        val page = pageStack.lastOrNull() ?: return
        if (view != null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_content_fragment, page)
                .commitNow()
        }
        updateHeader()
    }

    private fun updateHeader() {
        if (!this::backButton.isInitialized) return
        titleView.text = titleStack.lastOrNull() ?: ""
        backButton.visibility = if (pageStack.size > 1) View.VISIBLE else View.GONE
        backButton.isClickable = true
    }
}
