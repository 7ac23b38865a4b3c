package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * Spaces the cards of a carousel: a gap between cards, and [verticalOffset] above and below to
 * centre the cards in the carousel's height.
 */
class CardSpacingDecoration(context: Context?, landscape: Boolean) : RecyclerView.ItemDecoration() {

    private val spacing: Int = context?.resources?.getDimensionPixelSize(R.dimen.chatbot_card_spacing) ?: 0

    @JvmField
    var verticalOffset: Int = 0

    init {
        if (context != null) {
            val unused = CardDimensions.getCardHeight(context, landscape) - CardDimensions.getCardWidth(context, landscape)
            verticalOffset = if (unused > 0) unused / 2 else 0
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) spacing else spacing / 2
        outRect.right = if (position == state.itemCount - 1) spacing else spacing / 2
        outRect.top = verticalOffset
        outRect.bottom = verticalOffset
    }
}
