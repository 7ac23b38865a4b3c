package unnamed

import android.content.Context
import androidx.annotation.DimenRes
import com.ixvano.android.msg.R
import java.util.concurrent.atomic.AtomicInteger

/** Sizes of chatbot cards, and the generator of card ids. */
object CardDimensions {

    /** Gives each card shown an id of its own. */
    @JvmField
    val idGenerator = AtomicInteger()

    /**
     * The width of a card: a share of the screen width (80% in portrait, 50% in landscape), at most
     * the card's maximum width.
     */
    @JvmStatic
    fun getCardWidth(context: Context, landscape: Boolean): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val share = if (landscape) screenWidth / 2 else screenWidth * 4 / 5
        return Math.min(share, getDimension(context, R.dimen.chatbot_card_wit_max_width))
    }

    /** The height of a card. */
    @JvmStatic
    fun getCardHeight(context: Context, landscape: Boolean): Int = getDimension(context, R.dimen.chatbot_card_wit_height)

    @JvmStatic
    fun getDimension(context: Context, @DimenRes dimen: Int): Int = context.resources.getDimensionPixelSize(dimen)
}
