package com.ixvano.android.msg.social.imagesearch.googleimages.entities

/**
 * An image found by Google's image search: the URL of the image ([link]) and of its preview
 * ([thumbnailLink]), its title and its size in pixels.
 */
data class GoogleImage(
    @JvmField val link: String?,
    @JvmField val thumbnailLink: String?,
    @JvmField val title: String?,
    @JvmField val width: Int,
    @JvmField val height: Int
)
