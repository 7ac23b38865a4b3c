package unnamed

/**
 * A settings row that opens the web page [url] (titled [title]) when tapped, in the way
 * [openMode] names: "webView" (the app's web view, the default), "external" (the browser app) or
 * "customTab" (a browser tab over the app). [clickAction] is what the tap runs.
 */
class WebLinkSetting : CriteriaSetting {

    @JvmField
    var title: String? = null

    @JvmField
    var url: String? = null

    @JvmField
    var openMode: String = "webView"

    /** The action run when the row is tapped; null for none. */
    @JvmField
    var clickAction: SettingBehavior? = null

    constructor(rm: SettingsListItem) : super(rm)

    constructor(proxy: BaseSetting) : super(proxy) {
        if (proxy is WebLinkSetting) {
            title = proxy.title
            url = proxy.url
            openMode = proxy.openMode
            clickAction = proxy.clickAction
        }
    }

    override fun duplicate(): BaseSetting = WebLinkSetting(this)
}
