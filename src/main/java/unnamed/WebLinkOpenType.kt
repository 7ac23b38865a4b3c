package unnamed

/**
 * Where a web link of the settings opens. The order is part of the contract: SettingsFactory maps
 * the ordinals 0, 1 and 2 to the open modes "webView", "external" and "customTab".
 */
enum class WebLinkOpenType {
    /** In the app's own web view. */
    WEB_VIEW,

    /** In the browser app. */
    EXTERNAL,

    /** In a browser tab shown over the app. */
    CUSTOM_TAB
}
