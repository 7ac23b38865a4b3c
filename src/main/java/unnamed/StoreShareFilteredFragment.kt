/*
 * Fragment that shows a grid of stickers from every store package, limited to one category chosen
 * by an argument, and returns a picked sticker to its activity as a result. A pick, made either
 * directly or through the preview sheet's send action, goes through returnSticker. That method
 * either finishes the activity with the sticker or, for type 2, calls openCamera. The camera path
 * checks permission, the absence of a video call and the sticker's images, then launches the
 * camera for a result with request code 70. onActivityResult then finishes the activity with the
 * camera's result.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.stickers.StickerManager
import com.dortatra.wcl.COMLibApp
import com.witsoftware.wmc.uicomponents.recyclerview.GridRecyclerView

class StoreShareFilteredFragment() : BaseFragment(), StickerPickListener {
    var toolbar: CustomToolbar? = null
    var stickerGrid: GridRecyclerView? = null
    /**
     * Category selector read from the arguments: values 1 to 4 pick a category list, and any other
     * value leaves the grid empty.
     */
    var filterType = 0

    init {
        tag = "StoreShareFilteredFragment"
    }

    override fun createPresenter(): FragmentPresenter {
        return StoreController()
    }

    override fun isStickerPreviewOverlay(overlayId: String): Boolean {
        return "com.ixvano.android.msg.OVERLAY_ID_SHEET_STICKER_PREVIEW" == overlayId
    }

    /**
     * Only the send action of the sticker preview overlay is handled here; every other overlay or
     * action goes to the base class.
     */
    override fun onOverlayAction(
        overlayId: String,
        action: String,
        bundle: DialogBundle
    ): Boolean {
        if ("com.ixvano.android.msg.OVERLAY_ID_SHEET_STICKER_PREVIEW" != overlayId || "com.ixvano.android.msg.STICKER_PREVIEW_SEND" != action) {
            return super.onOverlayAction(overlayId, action, bundle)
        }
        // The bundle must carry a Sticker under this key, or the cast fails.
        returnSticker(bundle.getValue("com.ixvano.android.msg.STICKER") as Sticker)
        return true
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Without arguments, filterType keeps its current value, which is 0 unless it was set, and
        // no stickers are listed.
        if (arguments != null) {
            filterType = requireArguments().getInt("com.ixvano.android.msg.intent.extra.EXTRA_STORE_FILTER")
        }
        toolbar = requireView().findViewById(R.id.toolbar)
        stickerGrid = requireView().findViewById(R.id.package_items)
        val recentStickers = RecentStickers( this)
        stickerGrid!!.setAdapter(recentStickers)
        stickerGrid!!.setNestedScrollingEnabled(false)
        val filter = this.filterType
        val stickerList = ArrayList<Sticker?>()
        // Collects matching stickers from every package into one list, casting each package to
        // StoreStickerPackage. Example: a filterType of 3 passes the checks for 1 and 2 and
        // reaches the third category branch, so only third category stickers are added.
        for (stickerPackage in (StickerManager.getInstance() as AppStickerManager).getPackages()) {
            val storePackage = stickerPackage as StoreStickerPackage
            if (filter != 1) {
                if (filter != 2) {
                    if (filter != 3) {
                        if (filter != 4) {
                            continue
                        }
                        if (!storePackage.getFourthCategoryStickers().isEmpty()) {
                            stickerList.addAll(storePackage.getFourthCategoryStickers())
                        }
                    } else if (!storePackage.getThirdCategoryStickers().isEmpty()) {
                        stickerList.addAll(storePackage.getThirdCategoryStickers())
                    }
                } else if (!storePackage.getSelfieStickers().isEmpty()) {
                    stickerList.addAll(storePackage.getSelfieStickers())
                }
            } else if (!storePackage.getFirstCategoryStickers().isEmpty()) {
                stickerList.addAll(storePackage.getFirstCategoryStickers())
            }
        }
        recentStickers.setItems(stickerList, false)
        toolbar!!.setTitle(R.string.store_page_title_stickers)
        toolbar!!.setActionListener(0, ToolbarClickListener(this, 3))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 70 is the request code used when the sticker camera
        // is started.
        if (resultCode == Activity.RESULT_OK && activity != null && requestCode == 70) {
            val resultIntent = StickerUtils.createResultIntent(intent)
            // -1 is Activity.RESULT_OK, so the camera result is passed up as a success before the
            // activity closes.
            activity!!.setResult(-1, resultIntent)
            activity!!.finish()
        }
    }


    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.store_share_filtered_fragment, viewGroup, false)
    }

    /**
     * Detaching the adapter and clearing the field means the fragment no longer holds the grid or
     * its adapter after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        val recyclerView = stickerGrid
        recyclerView?.setAdapter(null)
        stickerGrid = null
    }

    /**
     * Types 1, 3 and 4 fall through to return the sticker as a RESULT_OK extra and finish the
     * activity. Type 2 goes to the camera instead, and any other type only logs an error. Example:
     * type 3 passes the first check, is not 2, and is excluded from the error branch, so it is
     * returned.
     */
    @SuppressLint("WrongConstant")
    fun returnSticker(sticker: Sticker) {
        val intent = Intent()
        val type = sticker.type
        if (type != 1) {
            if (type == 2) {
                openCamera(sticker)
                return
            } else if (type != 3 && type != 4) {
                AppLog.error(
                    tag,
                    "startStickerAction",
                    "Invalid sticker type: " + sticker.type
                )
                return
            }
        }
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BASE_STICKER", sticker)
        this.requireActivity().setResult(-1, intent)
        this.requireActivity().finish()
    }

    /**
     * The checks run in order: camera permission, then no active video call, then the sticker's
     * selfie images; the camera starts only when all of them pass.
     */
    fun openCamera(sticker: Sticker) {
        if (!PermissionHelper.hasPermission("android.permission.CAMERA")) {
            // Without the permission, it is requested with code 58 and a PendingAction holding
            // this fragment and the sticker, and nothing else happens now.
            PermissionHelper.requestPermission(58, activity, PendingAction(6, this, sticker), "android.permission.CAMERA")
            return
        }
        val call = BlockingPolicy.getCurrentCall()
        // Having no current call, or a call that is not a video call, allows the camera; a video
        // call skips to the warning dialog below.
        if (call == null || !call.isVideoCall()) {
            val selfieCheck = SelfieStickerCheck(sticker)
            // A failed selfie check shows the missing images dialog with one close button and
            // stops.
            if (!StickerUtils.isValid(selfieCheck)) {
                var bundle = DialogBundle(Bundle())
                var bundle2 = DialogBundle(Bundle())
                val arrayList = ArrayList<DialogButton>()
                var list = ArrayList<WmcDialogOption>()
                var title = R.string.selfie_sticker_error_missing_images_title.toString()
                val message = R.string.selfie_sticker_error_missing_images_message.toString()
                var buttonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                buttonBuilder.label = R.string.dialog_close.toString()
                arrayList.add(buttonBuilder.build())
                WmcDialogHelper.show(
                    this,
                    DialogConfig(
                        "com.ixvano.android.msg.STORE_INVALID_SELFIE_STICKER",
                        true,
                        true,
                        false,
                        title,
                        message,
                        false,
                        arrayList,
                        list,
                        bundle,
                        bundle2,
                        null,
                        null
                    )
                )
                return
            }
            val intentCreator = AppBackupProvider.getIntentCreator()
            val initialized = WmcApplication.initialized
            val context = COMLibApp.getContext()
            // Request code 70 is the one onActivityResult matches to pass the camera result on.
            startActivityForResult(IntentCreator.createStickerCameraIntent(context, selfieCheck), 70)
            return
        }
        // This is reached only during a video call and shows an info dialog with a single dismiss
        // button.
        val bundle = DialogBundle(Bundle())
        val bundle2 = DialogBundle(Bundle())
        val arrayList2 = java.util.ArrayList<DialogButton>()
        val arrayList = java.util.ArrayList<WmcDialogOption>()
        val title =
            R.string.dialog_info.toString()
        val str =
            R.string.camera_not_available_while_in_videocall_warning.toString()
        val buttonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        buttonBuilder.label = R.string.dialog_dismiss.toString()
        arrayList2.add(buttonBuilder.build())
        WmcDialogHelper.show(
            this, DialogConfig(
                "com.ixvano.android.msg.STORE_NOT_POSSIBLE_TO_OPEN_CAMERA",
                true,
                true,
                false,
                title,
                str,
                false,
                arrayList2,
                arrayList,
                bundle,
                bundle2,
                null,
                null
            )
        )
    }

    override fun onStickerSelected(sticker: Sticker) {
        returnSticker(sticker)
    }

    /**
     * Opens a preview sheet with send enabled; its send action comes back through onOverlayAction.
     */
    override fun showStickerPreviewSheet(sticker: Sticker) {
        val previewDialog = StickerPreviewDialogBuilder(sticker)
        previewDialog.sendEnabled = true
        previewDialog.sendIcon = AttributeResolver.resolve(R.attr.fabSendIcon)
        previewDialog.show(this)
    }

    override fun getDefaultStickerType(): Int {
        val defaultType = StoreConstants.defaultType
        return -1
    }
}
