package unnamed

/** Hands the videos found by a search (none when the request fails) to the video picker [fragment]. */
class SearchResultsCallback(fragment: YouTubePickerFragment) : TopVideosCallback(fragment, "search")
