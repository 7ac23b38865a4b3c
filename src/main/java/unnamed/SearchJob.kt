package unnamed

/** The search of places running on the location screen ([LocationViewModel.searchJob]). */
class SearchJob(val request: SearchRequest)
