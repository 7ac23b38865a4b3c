/*
 * Shows a chatbot rich card message in a chat, either as a single card or as a carousel of at most
 * 10 cards. bind stores the binding, hides reactions, reply and delivery status, and binds the
 * sender and the chatbot name. It then sets up the card list: a single card has no page indicator
 * or spacing, and a carousel uses a pager snap helper, a tinted page indicator, spacing on some
 * screens and a restored scroll position. createCardItems builds sized card items from the
 * content, and createCardModels turns each item into a URL, file or text model depending on its
 * media. Orientation changes write freshly sized items into the adapter. The scroll listener keeps
 * currentPosition and the indicator in sync once a scroll settles.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.ixvano.android.msg.R
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.witsoftware.wmc.uicomponents.recyclerview.BaseRecyclerView
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class ChatbotGeneralCardWitMessage(@NonNull context: Context, @NonNull chatFragment: BaseChatFragment, @NonNull entry: HistoryEntry,
                                   @NonNull cardContent: RichCardContent, index: Int) :
    BaseChatbotCardMessage(context, chatFragment, entry, cardContent, true, index), CardMessageCallback {
    /**
     * Computed once, for the orientation at construction; bind computes the width again for the
     * binding it receives.
     */
    val cardWidth: Int

    init {
        logTag = "ChatbotChatMessageGeneralCardWit"
        cardWidth = CardDimensions.getCardWidth(context, isLandscapeOrientation())
    }

    /** The title and description of the card, once known. */
    var cardData: CardData? = null

    /**
     * Sets the card's [title] and [description] and shows them with the name of [chatbot] (the
     * sender's name and what accessibility services read for the card).
     */
    fun setCardData(title: String?, description: String?, chatbot: Chatbot) {
        // The data is kept even when no binding exists yet, and the early return below then skips
        // only the view updates.
        cardData = CardData(title, description)
        val b = binding as ChatMessageGeneralCardBinding? ?: return
        setSenderName(b.senderName, chatbot.getDisplayName())
        // Example: title "Deals" with no description reads "Deals"; title "Deals" and description
        // "Today" read "Deals, Today"; with neither, the text is empty.
        b.messageContainer.contentDescription = listOfNotNull(title, description).joinToString(", ")
    }

    override fun getViewType(): Int {
        return 103
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(@NonNull binding: ViewDataBinding, position: Int) {
        val b: ChatMessageGeneralCardBinding = binding as ChatMessageGeneralCardBinding
        // Kept so update, the scroll listener, findTouchedView and orientation changes can reach
        // these views later.
        this.binding = b
        this.position = position

        b.setCardWidth(CardDimensions.getCardWidth(fragment.requireContext(), isLandscapeOrientation()))
        // Applies the width binding at once, before the list and indicator are set up.
        b.executePendingBindings()

        trackView(b.messageContainer)

        DeviceCapabilities.isLowRamDevice()

        // Hide unsupported features
        b.reactionsView.setVisibility(View.GONE)
        b.replyView.setVisibility(View.GONE)
        b.deliveryStatus.setVisibility(View.GONE)

        // Sender
        val message = HistoryEntryUtils.getContent(ObjectUtils.requireNonNull(historyEntry)) as ChatMessage
        bindSender(message, b.avatar)

        // Chatbot name
        val bMessage: ChatbotMessage = (historyEntry as HistoryEntryData).getData() as ChatbotMessage
        val chatbotName: String = com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment.getChatbotName(bMessage)
        setSenderName(b.senderName, chatbotName)

        // Disable vertical scroll or add snap to nearest item
        val recyclerView: ListRecyclerView = b.cardsList
        setupRecyclerView(recyclerView, position)
        recyclerView.setCallback(this)
        // A single card gets no indicator, and any decoration at index 0 is removed so it is not
        // spaced like a carousel item.
        if (isSingleCard) {
            b.pageIndicator.setVisibility(View.GONE)
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0)
            }
        } else {
            snapHelper.attachToRecyclerView(recyclerView)
            b.pageIndicator.setVisibility(View.VISIBLE)

            // Set carousel indicator dots color
            val color: Int = if (fragment.hasChatBackground) ContextCompat.getColor(fragment.requireContext(),
                    AttributeResolver.resolveResourceId(R.attr.chatTextColorWithBackground)) else fragment.chatTheme.accentColor
            b.pageIndicator.setSelectedColor(color)
            b.pageIndicator.setNotSelectedColor(
                    androidx.core.graphics.ColorUtils.setAlphaComponent(if (fragment.hasChatBackground) ContextCompat.getColor(fragment.requireContext(),
                            AttributeResolver.resolveResourceId(R.attr.chatTextColorWithBackground)) else fragment.chatTheme.accentColor, 128))
            b.pageIndicator.setItemCount(cardAdapter.items.size)
            b.pageIndicator.setCurrentItem(currentPosition)
            // Spacing is used on large screens or in portrait and dropped in landscape on other
            // screens. The count checks keep it from being added twice.
            if (ConfigUtils.isLargeScreen() || !DisplayUtils.isLandscape(fragment.getContext())) {
                if (recyclerView.getItemDecorationCount() <= 0) {
                    recyclerView.addItemDecoration(itemDecoration)
                }
            } else if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0)
            }

            // Scroll to the current carousel item to restore recyclerview position
            recyclerView.post(ScrollToPositionRunnable(recyclerView, currentPosition))
        }
        DeviceCapabilities.isLowRamDevice()
    }

    override fun update(landscape: Boolean) {
        // Without a binding the method returns before the base update runs.
        val b: ChatMessageGeneralCardBinding = binding as ChatMessageGeneralCardBinding? ?: return
        super.update(landscape)

        DeviceCapabilities.isLowRamDevice()
        updateRecyclerView(landscape, b.cardsList)
    }

    fun isCompactLayout(): Boolean {
        val adapter: CardCarouselAdapter? = cardAdapter
        // Without an adapter the layout counts as compact.
        return adapter == null || adapter.compact
    }

    @Nullable
    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return if (!isSingleCard) CardSpacingDecoration(fragment.getContext(), isLandscapeOrientation()) else null
    }

    @NonNull
    override fun createScrollListener(): RecyclerView.OnScrollListener {
        return object : CardScrollListener() {
            override fun onScrollSettled(@NonNull recyclerView: RecyclerView) {
                val lrv: BaseRecyclerView = recyclerView as ListRecyclerView
                val message: ChatbotGeneralCardWitMessage = this@ChatbotGeneralCardWitMessage
                val layoutManager: RecyclerView.LayoutManager? = lrv.getLayoutManager()
                val centered: View? = message.snapHelper.findSnapView(layoutManager)
                // The view the snap helper would settle on gives the position; with no such view
                // the position is NO_POSITION, and only a valid position updates the state.
                val position = if (centered == null) RecyclerView.NO_POSITION else layoutManager!!.getPosition(centered)
                if (position > RecyclerView.NO_POSITION) {
                    message.currentPosition = position
                    val b: ChatMessageGeneralCardBinding? = message.binding as ChatMessageGeneralCardBinding?
                    if (b != null) {
                        b.pageIndicator.setCurrentItem(position)
                    }
                }
            }
        }
    }

    @Nullable
    override fun createSnapHelper(): SnapHelper? {
        return if (!isSingleCard) PagerSnapHelper() else null
    }

    @NonNull
    override fun createCardModels(landscape: Boolean): ArrayList<Any> {
        val msg: ChatbotMessage = (historyEntry as HistoryEntryData).getData() as ChatbotMessage
        val c: Context = fragment.requireContext()
        val models: ArrayList<Any> = ArrayList<Any>()
        val serviceId: String = ChatbotUriUtils.getServiceId(msg.getPeer())
        for (item in createCardItems(landscape)) {
            // Example: a media key that is a URL and has a history ID gives a URL model; a key
            // with a history ID that is not a URL gives a file model; a missing ID or an empty key
            // gives a text model.
            val historyId: HistoryID? = msg.getContentMedia().get(item.mediaKey) as HistoryID?
            if (historyId != null && !TextUtils.isEmpty(item.mediaKey)) {
                if (UrlValidator.isUrl(item.mediaKey)) {
                    // URL
                    models.add(UrlMediaCardModel(c, fragment, historyEntry, item, serviceId))
                    continue
                }
                models.add(FileMediaCardModel(c, fragment, historyEntry, item, serviceId, historyId))
                continue
            }
            models.add(TextCardModel(c, fragment, historyEntry, item, serviceId))
        }
        return models
    }

    @NonNull
    fun createCardItems(landscape: Boolean): MutableList<CardItem> {
        val c: Context = fragment.requireContext()
        val cardItems: MutableList<CardItem>
        // The generator is shared, so each item gets a new id, and ids keep rising across calls,
        // including the rebuilds made on orientation changes.
        val id: AtomicInteger = CardDimensions.idGenerator
        if (content.isSingleCard()) {
            // A single-card content holds its card at index 0.
            val card: RichCard = (content as SingleCardContent).getCards().get(0) as RichCard
            val cardWidth: Int = CardDimensions.getCardWidth(c, landscape)
            val cardHeight: Int = CardDimensions.getDimension(c, R.dimen.chatbot_card_wit_height)
            val cardItem = CardItem(id.getAndIncrement(), card, cardWidth, cardHeight, card.getMedia(),
                    card.getTitle(), card.getDescription())
            cardItems = Collections.singletonList(cardItem)
        } else {
            val carousel: RichCardContent = content as CarouselContent
            val length: Int = carousel.getCards().size
            @Suppress("UNCHECKED_CAST")
            var cards: List<RichCard> = carousel.getCards()
            // A carousel shows at most 10 cards
            if (length > 10) {
                cards = cards.subList(0, 10)
            }
            val cardWidth: Int = CardDimensions.getCardWidth(c, landscape)
            val cardHeight: Int = CardDimensions.getDimension(c, R.dimen.chatbot_card_wit_height)
            cardItems = ArrayList<CardItem>(cards.size)
            for (card in cards) {
                cardItems.add(CardItem(id.getAndIncrement(), card, cardWidth, cardHeight,
                        card.getMedia(), card.getTitle(), card.getDescription()))
            }
        }
        return cardItems
    }


    override fun onOrientationChanged(landscape: Boolean): Boolean {

        // Get refreshed items
        val items: MutableList<CardItem> = createCardItems(landscape)

        // Update single card or carousel items with new sizes for current screen orientation.
        for (i in cardAdapter.items.indices) {
            // Each adapter item gets the fresh item at the same index, so the rebuilt list must
            // have at least as many items as the adapter; both come from the same content and the
            // same 10-card limit.
            cardAdapter.items.get(i).cardItem = items[i]
        }

        // Update component height based on new orientation
        val b: ChatMessageGeneralCardBinding? = binding as ChatMessageGeneralCardBinding?
        if (!isSingleCard) {
            itemDecoration?.let { decoration ->
                val ctx: Context = fragment.requireContext()
                val cardWidth: Int = CardDimensions.getCardWidth(ctx, landscape)
                val height: Int = CardDimensions.getCardHeight(ctx, landscape)
                // Example: width 300 and height 400 leave 100 unused, so the offset is 50; a
                // height at or below the width gives 0.
                val unusedSpace = height - cardWidth // Rest of the square we are not using
                (decoration as CardSpacingDecoration).verticalOffset = if (unusedSpace > 0) unusedSpace / 2 else 0
                if (b != null) {
                    b.cardsList.invalidateItemDecorations()
                }
            }
        }
        // The result tells whether a binding existed to update.
        return b != null
    }

    @Nullable
    override fun findTouchedView(@NonNull event: MotionEvent): View? {
        val b: ChatMessageGeneralCardBinding? = binding as ChatMessageGeneralCardBinding?
        if (b == null) {
            return null
        }
        val x: Float = event.getRawX()
        val y: Float = event.getRawY()
        val recyclerView: BaseRecyclerView = b.cardsList
        // Raw screen coordinates are used; an index of -1 means no card was touched, and then the
        // touch is not claimed.
        val cardIndex: Int = recyclerView.getItemIndexAt(x, y)

        // User did not tap a card
        return if (cardIndex == -1) {
            null
        } else recyclerView
    }

    override fun onChatbotChanged(@NonNull profile: ContactProfile) {
        val b: ChatbotMessage = (historyEntry as HistoryEntryData).getData() as ChatbotMessage
        val serviceId: String = ChatbotUriUtils.getServiceId(b.getBotUri())
        // Profile changes for other chatbots are ignored by comparing service ids.
        if (profile.getServiceId() != serviceId) {
            Logger2.debug(logTag, "onChatbotChanged", "Not the same serviceId, discard event.")
            return
        }
        // The update, with code 1, is posted to the UI thread, because the change may arrive on
        // another thread.
        fragment.runOnUiThreadSafe(MessageUpdateRunnable(1, this, profile))
    }
}
