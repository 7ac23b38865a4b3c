package unnamed

import com.ixvano.android.msg.blacklist.BlackListManager

/**
 * The block list as some callers type it; the same thing as [BlackListManager], which extends it,
 * so `val x: BlackListApi = BlackListManager.getInstance()` holds the one manager.
 */
interface BlackListApi
