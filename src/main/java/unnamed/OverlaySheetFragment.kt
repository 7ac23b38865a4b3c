/*
 * Shows a bottom-sheet dialog whose content the registry's sheetType selects: a grid of tiles or a
 * single child fragment. configureDialogWindow sets the status bar flags and the window width.
 * onStart then finds the sheet views, builds the BottomSheetBehavior, and sets its peek height and
 * expansion from the screen size and the fullScreen flag before filling the content. Picking a
 * tile stores it and hides the sheet. Cancelling a dialer sheet copies the typed number into
 * dialogResult before the base cancel runs.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.UiThread

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvano.android.msg.R
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

class OverlaySheetFragment : ActionOwnerHost<OverlaySheetRegistry, OverlaySheetBinding>(), TileSelectionListener {

    /**
     * Assigned only in onStart, so onTileSelected must not run before onStart or the lateinit read
     * throws.
     */
    lateinit var behavior: BottomSheetBehavior<*>

    /**
     * Null until onTileSelected stores the picked tile.
     */
    var mSelectedTile: OverlayItem? = null

    /** The tile picked, if any ([mSelectedTile]). */
    val tile: OverlayItem?
        get() = mSelectedTile

    /** The tile picked; only read once one was picked. */
    val selectedTile: OverlayItem
        get() = mSelectedTile ?: throw IllegalStateException("No tile selected")

    /**
     * Whether the status bar colour may be changed; false on large screens.
     */
    var mStatusBarAdjustable: Boolean = false

    override val layoutResId: Int
        get() = R.layout.overlay_sheet

    override fun onViewCreatedHook() {

    }

    override fun configureDialogWindow() {
        // Computed here, so until configureDialogWindow runs the false default makes
        // setStatusBarColorSafe do nothing.
        mStatusBarAdjustable = !ConfigUtils.isLargeScreen()
        dialog?.window?.also { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (ActivityStateChecker.checkSdk(Build.VERSION_CODES.Q)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            window.statusBarColor = Color.TRANSPARENT

            // On a large screen outside multi-window, the window is centred at the default sheet
            // width; onStart applies the same width to the sheet view itself.
            if (ConfigUtils.isLargeScreen() && !DisplayUtils.isInMultiWindowMode(window.context)) {
                window.setGravity(Gravity.CENTER_HORIZONTAL)
                window.setLayout(
                    resources.getDimensionPixelSize(R.dimen.bottom_sheet_default_sheet_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    /**
     * Peek height is the screen height minus nine sixteenths of it, but never below the minimum
     * dimension. For a 1600 px screen, 1600*9/16 = 900, so the result is 700 unless the minimum is
     * larger.
     */
    fun calculatePeekHeight(): Int {
        val min = resources.getDimensionPixelSize(R.dimen.bottom_sheet_peek_height_min)
        val screenHeight = resources.displayMetrics.heightPixels

        return Math.max(
            min, screenHeight - (screenHeight * 9 / 16)
        )
    }

    @UiThread
    fun setStatusBarColorSafe(@ColorInt color: Int) {
        // Does nothing on large screens, where configureDialogWindow left the flag false.
        if (!mStatusBarAdjustable) return
        dialog?.window?.statusBarColor = color
    }

    override fun onTileSelected(tile: OverlayItem) {
        mSelectedTile = tile
        // Only the sheet is hidden; the pick stays readable through tile and selectedTile.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onCancel(dialog: DialogInterface) {
        // Keeps the number typed in the dialer as the dialog result.
        if (registry().sheetType.typeId() == SHEET_FRAGMENT_TYPE) {
            val type = (registry().sheetType as WMCOverlayFragmentSheetType).fragmentType
            if (type == CALLS_DIALER) {
                val childFragment = childFragmentManager.findFragmentByTag("WMCOverlaySheetChild") as CallsOngoingCallDialerFragment
                val resultBundle = DialogBundle(Bundle()).apply {
                    val text = childFragment.view!!.findViewById<TextView>(R.id.iv_phone_number).text
                    // Null or empty text is stored as an empty string, under the same key onStart
                    // reads to prefill the dialer.
                    putString("com.ixvano.android.msg.DIALER_NUMBERS", if (TextUtils.isEmpty(text)) "" else text.toString())
                }
                dialogResult = resultBundle
            }
        }
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            context!!,
            ThemeResolver.resolveAttribute(R.attr.wmcOverlaySheet)
        )
    }

    override fun onStart() {
        super.onStart()

        // These are the sheet container and the outside-touch area inside the BottomSheetDialog
        // layout.
        val container: View = dialog!!.findViewById<View>(androidx.navigation.ui.R.id.design_bottom_sheet)
        val bottomSheet = container as FrameLayout
        val touchOutside: View = dialog!!.findViewById<View>(androidx.navigation.ui.R.id.touch_outside)

        behavior = BottomSheetBehavior.from(bottomSheet)


        // Zero means no resource was given, so the default background stays.
        if (registry().backgroundRes != 0) bottomSheet.setBackgroundResource(registry().backgroundRes)

        if (ConfigUtils.isLargeScreen() && !DisplayUtils.isInMultiWindowMode(context)) {
            val layoutParams = bottomSheet.layoutParams
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.bottom_sheet_default_sheet_width)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = layoutParams
        }

        // A fullscreen sheet keeps the behavior's own peek height and is not given a minimum
        // height.
        val fullscreen = registry().fullScreen


        if (!fullscreen) behavior.peekHeight = calculatePeekHeight()

        // True for a phone-sized screen that is not in multi-window mode.
        val isFloatingOverlay: kotlin.Boolean = !ConfigUtils.isLargeScreen() && !DisplayUtils.isInMultiWindowMode(context)

        // Without a collapsed state, the sheet moves straight between expanded and hidden.
        behavior.skipCollapsed = isFloatingOverlay || fullscreen

        // A floating sheet opens fully expanded with a transparent status bar. Its root is
        // animated with a listener bound to the outside-touch view.
        if (isFloatingOverlay) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setStatusBarColorSafe(Color.TRANSPARENT)
            SheetAnimator().animate(binding().root, false, TouchOutsideListener(touchOutside, this))
        } else if (fullscreen) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        behavior.setBottomSheetCallback(SheetSlideCallback(this, touchOutside))
        if (!fullscreen) {
            // Keeps the content at least as tall as the peek height, so a short child does not
            // leave the peeked sheet smaller.
            binding().root.minimumHeight = calculatePeekHeight()
        }
        val tileId = registry().sheetType.typeId()
        val sheetType = registry().sheetType
        // A typeId of SHEET_OTHER_TYPE fills the tile grid, SHEET_FRAGMENT_TYPE hosts a child, and
        // any other value only logs and leaves both containers as they are.
        when(tileId) {
            SHEET_OTHER_TYPE -> {
                val tilesType = sheetType as WMCOverlayTilesSheetType
                val tileGrid = binding().tilesGrid

                // The adapter receives this fragment, which is a TileSelectionListener, together
                // with the tiles to show.
                tileGrid.adapter = WMCOverlaySheetTilesAdapter(
                        this,
                        tilesType.tiles
                )
                (tileGrid.adapter as WMCOverlaySheetTilesAdapter).tileColors = tilesType.chatTheme
                tileGrid.visibility = View.VISIBLE
            }
            SHEET_FRAGMENT_TYPE -> {
                val fragmentType = sheetType as WMCOverlayFragmentSheetType
                val fragmentName = fragmentType.fragmentType
                // An existing child under the tag is reused, so a repeated onStart does not
                // rebuild it from dialogBundle. A new child is made only when none is found.
                val fragment = childFragmentManager.findFragmentByTag("WMCOverlaySheetChild") ?: run {
                    val bundle = fragmentType.dialogBundle
                    when(fragmentName) {
                        CALLS_DIALER -> CallsOngoingCallDialerFragment().apply {
                            arguments = Bundle().apply {
                                // The incoming number, or null if absent, is passed on under the
                                // key the dialer fragment reads.
                                val dialerString = bundle.getSerializable("com.ixvano.android.msg.DIALER_NUMBERS") as String?
                                putString("dialer_number", dialerString)
                            }
                        }
                        FINGERPRINT -> FingerprintFragment()
                        FOLDERS_LIST -> FoldersListFragment().apply {
                            arguments = Bundle(1).apply {
                                putParcelableArrayList(
                                        "folders",
                                        ArrayList(bundle.getArrayList(EXTRA_REVOKED_FOLDERS))
                                )
                            }
                        }
                        REVOKE_PARTICIPANTS -> RevokeParticipantsFragment().apply {
                            // The chat URI, history id and participant list are moved from
                            // dialogBundle keys to the keys this child expects.
                            val chatUri = bundle.getSerializable("com.ixvano.android.msg.URI") as URI?
                            val convId = bundle.getParcelable("com.ixvano.android.msg.HISTORY_ID") as HistoryID?
                            val participants = bundle.getList("com.ixvano.android.msg.URI_LIST")
                            arguments = Bundle(3).apply {
                                putSerializable("BUNDLE_EXTRA_CHAT_URI", chatUri)
                                putParcelable("BUNDLE_EXTRA_HISTORY_ID", convId)
                                putSerializable("BUNDLE_EXTRA_PARTICIPANTS", ArrayList(participants))
                            }
                        }
                        DELIVERY_INFO -> GroupChatDeliveryInfoFragment().apply {
                            // Any serialized Number is accepted here and narrowed to Int.
                            val msgType = (bundle.getSerializable("com.ixvano.android.msg.DELIVERY_INFO_TYPE") as Number).toInt()
                            val contentId = (bundle.getSerializable("com.ixvano.android.msg.CONTENT_ID") as Number).toInt()
                            val chatUri = bundle.getSerializable("com.ixvano.android.msg.URI") as URI?
                            val participants = bundle.getArrayList("com.ixvano.android.msg.STATE_LIST") as ArrayList<GroupChatDeliveryInfo>
                            arguments = Bundle(4).apply {
                                putInt("com.ixvano.android.msg.BUNDLE_TYPE", msgType)
                                putInt("com.ixvano.android.msg.BUNDLE_ID", contentId)
                                putSerializable("com.ixvano.android.msg.BUNDLE_URI", chatUri)
                                putParcelableArrayList("com.ixvano.android.msg.BUNDLE_PARTICIPANTS_STATE", participants)
                            }
                        }
                        VCARD_INFO -> VcardInfoFragment().apply {
                            arguments = Bundle(1).apply {
                                // The whole dialogBundle is handed over as a single parcelable
                                // argument.
                                putParcelable("com.ixvano.android.msg.intent.extra.EXTRA_VCARD_SHARE_KDATA", bundle)
                            }
                        }
                        else -> {
                            Logger2.log("setFragmentSheetTypeComponents. Unsupported fragment type")
                            // Returns from onStart itself, so no container is shown and no
                            // transaction is made.
                            return
                        }
                    }
                }
                val fragmentContainer = binding().childContainer
                fragmentContainer.visibility = View.VISIBLE
                // commitNow attaches the child synchronously, before onStart returns.
                childFragmentManager.beginTransaction()
                        .replace(fragmentContainer.id, fragment, "WMCOverlaySheetChild")
                        .commitNow()
            }
            else -> Logger2.log("setSheetTypeComponents. Unsupported view type")
        }



    }

    companion object {
        /**
         * Compared with sheetType.typeId() in onStart and onCancel.
         */
        const val SHEET_OTHER_TYPE = 2
        const val SHEET_FRAGMENT_TYPE = 1
        const val CALLS_DIALER = "com.ixvano.android.msg.CALLS_DIALER"
        const val REVOKE_PARTICIPANTS = "com.ixvano.android.msg.REVOKE_PARTICIPANTS"
        const val DELIVERY_INFO = "com.ixvano.android.msg.DELIVERY_INFO"
        const val VCARD_INFO = "com.ixvano.android.msg.VCARD_INFO"
        const val EXTRA_REVOKED_FOLDERS = "com.ixvano.android.msg.FOLDERS_LIST"
        const val FOLDERS_LIST = "com.ixvano.android.msg.FOLDERS_LIST"
        const val FINGERPRINT = "com.ixvano.android.msg.FINGERPRINT"
    }
}
