package unnamed

/**
 * Shows the banners of the chat list screen, under the name the screen uses; the same as
 * [UiTaskRunner] (with task 0).
 */
typealias BannerListRunnable = UiTaskRunner
