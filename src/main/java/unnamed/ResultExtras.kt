package unnamed

/** Values, by key, that the requester of a media processing run gets back with its result ([ResultInfo.extras]). */
class ResultExtras : HashMap<String, String?>()
