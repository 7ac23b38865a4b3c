package unnamed

import kotlinx.coroutines.Job

/** A search of places for [term], run by [job]. */
class SearchRequest(val term: String, val job: Job)
