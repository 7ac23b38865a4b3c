package unnamed

import com.dortatra.wcl.Place

/** The place a marker of the location map stands for: its title as name, its snippet as address, its position. */
fun LocationUtils.getPlaceFromMarker(marker: MapMarker): Place {
    val position = marker.position
    val place = Place()
    place.name = marker.title
    place.address = marker.snippet
    place.latitude = position.latitude
    place.longitude = position.longitude
    return place
}
