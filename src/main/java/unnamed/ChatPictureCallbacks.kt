/*
 * Handles two unrelated callbacks that reuse the same two constructor fields under different
 * types. On a group chat update, both fields are read as file store paths, and the previous
 * picture's file is deleted when it is non-null and differs from the current one. On a place
 * update, the first field is read as the favorites view model and the second as the place to
 * remove.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.Place
import com.dortatra.wcl.api.GeolocationAPI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.sdk.filestore.FileStorePath

class ChatPictureCallbacks(val previousPicture: Any?, val currentPicture: Any?) : GroupChatAPI.GroupChatUpdatedCallback, GeolocationAPI.PlaceUpdateCallback {
    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo) {
        Logger.debug("ChatControllerUtils", "setGroupChatProfile.setProfile", "groupChatInfo=$groupChatInfo")
        val picture = previousPicture as FileStorePath?
        if (picture != null && !picture.equals(currentPicture as FileStorePath?)) {
            // The temporary picture is no longer the group picture, so it is deleted
            val path = picture.path
            Logger.debug("ChatUtils", "removeTemporaryGroupChatPicture",
                "groupChatPictureFilePath= $path. deleted= " + (FileManagerProvider.getInstance() as FileManagerImpl).deleteFile(path))
        }
    }

    override fun onPlaceUpdate(place: Place?) {
        (previousPicture as FavoritePlacesViewModel).run {
            // Removes the place, passes a copy of the list to setPlaces, then posts 0 on
            // placesChanged.
            favoritePlaces.remove(currentPicture as Place)
            setPlaces(ArrayList(favoritePlaces))
            placesChanged.postValue(0)
        }
    }
}
