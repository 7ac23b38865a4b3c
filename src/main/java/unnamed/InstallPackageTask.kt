/*
 * Installs a store sticker package, reporting each stage through the manager's package states. The
 * package is put in the store in state 3 and its stickers are downloaded. A failed download ends
 * in state 6; otherwise the package moves to state 4, is saved as a DBSTICKER_PACKAGE row, added
 * to the user's packages and set to 2.
 */
package unnamed

import com.ixvano.android.msg.db.WmcDatabase
import com.ixvano.android.msg.stickers.db.DBStickerPackage
import com.witsoftware.storelib.StoreManager
import java.io.File
import java.util.Date

/**
 * Installs the store's package [info]: downloads its stickers (3), stores it in DBSTICKER_PACKAGE
 * (4) and makes it one of the user's packages (2); a package the store does not give fails (6).
 */
class InstallPackageTask(@JvmField val info: StoreItemDetails, @JvmField val manager: StickerManagerImpl) : Runnable {

    override fun run() {
        // Without an id nothing is stored or reported.
        val id = info.id ?: return
        val stickerPackage = StickerPackage(id, info, 3)
        manager.packageStore.put(stickerPackage)
        manager.setPackageState(stickerPackage, 3)
        val folder = File(StickerUtils.getStickersPath(), id)
        // Stickers go into a folder named after the id under the stickers path.
        if (!StoreManager.getInstance().download(id, folder)) {
            AppLog.warn("StickerManagerImpl", "install", "($id) not given by the store")
            // On failure the folder is deleted and the package removed from the store.
            folder.deleteRecursively()
            manager.packageStore.remove(id)
            manager.setPackageState(stickerPackage, 6)
            return
        }
        manager.setPackageState(stickerPackage, 4)
        val row = DBStickerPackage()
        row.id = id
        row.title = info.title
        row.description = info.description
        row.version = info.version
        row.price = info.price
        row.type = info.type
        row.isNew = info.isNew
        row.isFullPackage = info.isFullPackage
        // Each sticker list is stored as one column joined with the separator.
        row.normalStickers = info.normalStickers.joinToString(StickerUrlUtil.SEPARATOR)
        row.selfieStickers = info.selfieStickers.joinToString(StickerUrlUtil.SEPARATOR)
        row.state = 2
        row.downloadedDate = Date()
        row.installationDate = row.downloadedDate
        row.isValid = true
        StickerPackageRepository(WmcDatabase.getInstance()).insertStickerPackage(row)
        manager.myStickersHandler.add(id)
        // State 2 is set only after the row is inserted and the package added to the user's
        // packages.
        manager.setPackageState(stickerPackage, 2)
        manager.myStickersHandler.notifyChanged()
    }
}
