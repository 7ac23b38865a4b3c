package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvano.android.msg.R
import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.stickers.StickerManager
import com.witsoftware.wmc.uicomponents.recyclerview.GridRecyclerView

/**
 * A package tab of the sticker share panel ([StoreShareNavFragment]): the stickers of the package
 * [itemId] (argument EXTRA_STORE_ITEM_ID) in a grid. A tap sends the sticker, or previews it when
 * the preview setting is on; a long press previews it. The panel compares the package with what
 * the tab last showed: its version ([lastKey]), its readiness ([isPaidTab]) and its end of sharing
 * ([isExpired]).
 */
class StoreShareStickerFragment : BaseFragment(), StickerPickListener {

    /** The colours of the chat the stickers go to, or null. */
    var chatTheme: ChatTheme? = null

    /** Whether the package was ready to share (status 4) when the tab was last drawn. */
    var isPaidTab: Boolean = false

    /** Whether sharing the package had ended when the tab was last drawn. */
    var isExpired: Boolean = false

    /** The version of the package the tab shows, or null before it is shown. */
    var lastKey: String? = null

    /** The list of the package's stickers, once the view exists. */
    var stickerAdapter: RecentStickers? = null

    /** The presenter the package is read through. */
    val storeController: BasePresenter = StoreController()

    private var stickerGrid: GridRecyclerView? = null

    /** The id of the package shown. */
    val itemId: String
        get() = arguments?.getString(EXTRA_STORE_ITEM_ID) ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.store_share_sticker_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = RecentStickers(this)
        stickerAdapter = adapter
        stickerGrid = requireView().findViewById<GridRecyclerView>(R.id.package_items).also {
            it.setAdapter(adapter)
            it.setNestedScrollingEnabled(false)
        }
        val controller = storeController as StoreController
        lastKey = controller.getCurrentKey(itemId)
        adapter.submit(toAdapterItem(StoreController.getItemInfo(itemId, lastKey)))
        refresh()
    }

    override fun onDestroy() {
        stickerGrid?.setAdapter(null)
        stickerGrid = null
        super.onDestroy()
    }

    /**
     * The stickers of the package described by [info]: the ones its details list, else the ones of
     * the package on the device.
     */
    fun toAdapterItem(info: StoreItemInfo): List<Sticker> {
        if (info is StoreItemDetails) {
            val listed = info.getStickers()
            if (listed.isNotEmpty()) {
                return listed
            }
        }
        return StickerManager.getInstance().packageStore.findPackage(info.id)?.stickers?.let { ArrayList(it) }
            ?: emptyList()
    }

    /** Takes the package's current readiness and end of sharing, and draws the stickers again. */
    fun refresh() {
        val controller = storeController as StoreController
        isPaidTab = controller.getStatus(itemId) >= 4
        val expires = StoreController.getItemInfo(itemId, null).expiresAt
        isExpired = expires != null && System.currentTimeMillis() >= expires.time
        stickerAdapter?.refresh()
    }

    /** The share panel this tab is in, or null. */
    private fun navFragment(): StoreShareNavFragment? = parentFragment as? StoreShareNavFragment

    override fun onFirstSelection(sticker: Sticker) {
        val nav = navFragment() ?: return
        nav.selectedSticker = sticker
        nav.showStickerPreview(sticker)
    }

    override fun onSelectionChanged(sticker: Sticker) {
        val nav = navFragment() ?: return
        // With preview on, a tap previews the sticker; with it off, the sticker is sent at once.
        if ((SettingsManager.getInstance() as AppSettingsManager).getSetting(SettingKey.STICKER_PREVIEW)) {
            nav.selectedSticker = sticker
            nav.showStickerPreview(sticker)
        } else {
            nav.sendSticker(sticker)
        }
    }

    companion object {
        const val EXTRA_STORE_ITEM_ID = "com.ixvano.android.msg.intent.extra.EXTRA_STORE_ITEM_ID"
    }
}
