package unnamed

import com.ixvano.android.msg.social.imagesearch.googleimages.entities.GoogleImage

/** The grid of the images found by Google's image search: a cell shows an image's preview. */
class GoogleImagesAdapter(fragment: BaseImageSearchFragment) :
    BaseImageAdapter<GoogleImage, GoogleImagesDataSource>(fragment) {

    override fun previewUrl(item: GoogleImage): String? = item.thumbnailLink ?: item.link

    override fun imageUrl(item: GoogleImage): String? = item.link
}
