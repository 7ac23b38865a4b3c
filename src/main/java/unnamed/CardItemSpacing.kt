package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * Custom item decoration for showing Separators/Spacings between different items
 *
 * @param context Context
 * @param isTablet boolean
 *
 */
public class CardItemSpacing(context: Context, isTablet: Boolean) : RecyclerView.ItemDecoration() {

    public var spacing: Int

    public val padding = context.getResources().getDimensionPixelOffset(R.dimen.chatbot_card_wit_padding)

    init {
        val gridWidth: Int = ColorResolver.getGridWidth(context, isTablet)

        // half of the space left beside the grid
        spacing = (ColorResolver.getAvailableWidth(context, isTablet) - gridWidth) / 2
        // Clamped at zero so a grid wider than the available width never produces negative
        // offsets.
        if (spacing <= 0) {
            spacing = 0
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        //First Element
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing
            outRect.right = padding
            //Last Element
        } else if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.left = padding
            outRect.right = spacing
            //rest of the elements
        } else {
            outRect.left = padding
            outRect.right = padding
        }
    }
}
