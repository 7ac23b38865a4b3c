package unnamed

/** The dialog's bundle holder, under the name some callers use. */
typealias BundleHolder = DialogBundle
