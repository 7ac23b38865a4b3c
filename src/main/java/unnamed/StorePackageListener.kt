package unnamed

/** Told whether a store package (a sticker pack) can be shown: it is available, or it is not. */
interface StorePackageListener {
    fun onPackageAvailable(packageId: String)

    fun onPackageNotAvailable()
}
