package unnamed

/** A REST server's response: its status ([raw]), its body on success, its error body otherwise. */
class ApiResponse<T>(@JvmField val raw: RawHttpResponse, @JvmField val body: T?, @JvmField val errorBody: HttpBody?)
