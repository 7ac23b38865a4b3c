/*
 * Fills the hooks of BaseImageSearchFragment with Google Images parts: an adapter with a fixed
 * item height and a data source built from the saved state. On save, it also stores the data
 * source's API key parameter and its package and certificate headers.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.social.imagesearch.googleimages.entities.GoogleImage

class GoogleImagesShareFragment : BaseImageSearchFragment() {

    init {
        logTag = "GoogleImagesShareFragment"
    }

    override val titleResId: Int
        get() = R.string.quick_share_web_google_images

    override fun createAdapter(): BaseImageAdapter<GoogleImage, GoogleImagesDataSource> {
        return GoogleImagesAdapter(this).apply {
            // The !! throws if the fragment is not attached when the adapter is built.
            itemHeight = context!!.resources.getDimensionPixelOffset(R.dimen.image_search_item_height)
        }
    }

    override fun createDataSource(savedInstanceState: Bundle?): DataSource {
        return GoogleImagesDataSource(savedInstanceState, context, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save specific to Google Images data source
        val dataSource = (this.dataSource as GoogleImagesDataSource)
        outState.putString("BUNDLE_KEY_API_KEY", dataSource.queryParams["key"])
        outState.putString("BUNDLE_KEY_APP_PACKAGE_NAME", dataSource.headers["X-Android-Package"])
        outState.putString("BUNDLE_KEY_APP_SIGNATURE", dataSource.headers["X-Android-Cert"])
    }
}
