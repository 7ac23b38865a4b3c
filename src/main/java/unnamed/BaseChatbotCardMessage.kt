package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.HistoryEntry

/**
 * A chatbot rich card message in a chat ([content]: one card or a carousel): its cards are the
 * [cardAdapter]'s models ([createCardModels]), shown in a horizontal list set up by
 * [setupRecyclerView] with the snap helper, decoration and scroll listener the kind of message
 * makes.
 */
abstract class BaseChatbotCardMessage(
    @JvmField val context: Context,
    @JvmField val fragment: BaseChatFragment,
    @JvmField var historyEntry: HistoryEntry,
    @JvmField val content: RichCardContent,
    @JvmField val showSender: Boolean,
    @JvmField val index: Int,
) {

    @JvmField
    var logTag: String = javaClass.simpleName

    /** The binding of the message's views while shown, or null. */
    @JvmField
    var binding: ViewDataBinding? = null

    @JvmField
    var position: Int = -1

    /** The card shown first (the one the user scrolled to). */
    @JvmField
    var currentPosition: Int = 0

    /** Whether the message has a single card (no carousel). */
    @JvmField
    val isSingleCard: Boolean = content.isSingleCard()

    /** The views whose touches belong to this message. */
    private val trackedViews = ArrayList<View>()
    private var scrollListener: RecyclerView.OnScrollListener? = null

    val snapHelper: SnapHelper by lazy { createSnapHelper() ?: LinearSnapHelper() }

    val itemDecoration: RecyclerView.ItemDecoration by lazy { createItemDecoration() ?: object : RecyclerView.ItemDecoration() {} }

    val cardAdapter: CardCarouselAdapter by lazy { CardCarouselAdapter(createCardModels(isLandscapeOrientation()), false) }

    abstract fun getViewType(): Int

    /** Shows the message in [binding] at [position]. */
    abstract fun bind(binding: ViewDataBinding, position: Int)

    abstract fun createItemDecoration(): RecyclerView.ItemDecoration?

    abstract fun createScrollListener(): RecyclerView.OnScrollListener

    abstract fun createSnapHelper(): SnapHelper?

    /** The models of the cards for the orientation ([landscape]). */
    abstract fun createCardModels(landscape: Boolean): ArrayList<Any>

    /** The view under the touch [event], or null when it is not on the message. */
    abstract fun findTouchedView(event: MotionEvent): View?

    /** The chatbot's profile changed. */
    open fun onChatbotChanged(profile: ContactProfile) {}

    fun isLandscapeOrientation(): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The orientation changed: the cards are drawn again. */
    open fun update(landscape: Boolean) {
        cardAdapter.notifyDataSetChanged()
    }

    /** Draws the message again in its binding. */
    open fun refresh() {
        val current = binding ?: return
        bind(current, position)
    }

    /** Counts [view]'s touches as the message's. */
    fun trackView(view: View) {
        if (!trackedViews.contains(view)) {
            trackedViews.add(view)
        }
    }

    fun isTracked(view: View): Boolean = trackedViews.contains(view)

    /** Shows the chatbot's avatar for [message] in [avatar]. */
    fun bindSender(message: ChatMessage, avatar: ImageView) {
        avatar.setImageResource(ChatbotAvatarResolver.getAvatarResource(ChatbotUriUtils.getServiceId(message.peer)))
        avatar.visibility = if (showSender) View.VISIBLE else View.GONE
    }

    /** Shows the chatbot's [name] in [view]. */
    fun setSenderName(view: TextView, name: String?) {
        view.text = name ?: ""
        view.visibility = if (showSender && !name.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /** Sets up [recyclerView] to show the cards horizontally. */
    fun setupRecyclerView(recyclerView: RecyclerView, position: Int) {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        recyclerView.isNestedScrollingEnabled = !isSingleCard
        if (recyclerView.adapter !== cardAdapter) {
            recyclerView.adapter = cardAdapter
        }
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        recyclerView.clearOnScrollListeners()
        val listener = createScrollListener()
        scrollListener = listener
        recyclerView.addOnScrollListener(listener)
        recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(null)
        snapHelper.attachToRecyclerView(recyclerView)
        AppLog.debug(logTag, "setupRecyclerView", "position=$position cards=${cardAdapter.itemCount}")
    }

    /** Gives the cards their sizes for the orientation ([landscape]) and draws them again. */
    fun updateRecyclerView(landscape: Boolean, recyclerView: RecyclerView) {
        val models = createCardModels(landscape).filterIsInstance<CardModel>()
        for (i in cardAdapter.items.indices) {
            if (i < models.size) {
                cardAdapter.items[i].cardItem = models[i].cardItem
            }
        }
        cardAdapter.notifyDataSetChanged()
        recyclerView.invalidateItemDecorations()
    }
}
