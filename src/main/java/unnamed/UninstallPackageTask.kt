package unnamed

import java.io.File

/** Uninstalls [stickerPackage]: deletes its files and forgets it ([StickerManagerImpl] and its stored row). */
class UninstallPackageTask(@JvmField val stickerPackage: StickerPackage, @JvmField val manager: StickerManagerImpl) : Runnable {

    override fun run() {
        AppLog.debug("StickerManagerImpl", "uninstall", "(${stickerPackage.id}) deleting files")
        File(StickerUtils.getStickersPath(), stickerPackage.id).deleteRecursively()
        manager.setPackageState(stickerPackage, 0)
        manager.packageStore.remove(stickerPackage.id)
        manager.cache.packageMap.remove(stickerPackage.id)
        DispatchRunnable16(stickerPackage.id, 6).run()
        for (sticker in stickerPackage.stickers) {
            manager.notifyStickerRemoved(sticker.id)
        }
    }
}
