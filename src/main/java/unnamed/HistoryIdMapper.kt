package unnamed

import com.google.gson.Gson
import java.io.Writer

/**
 * The JSON settings of a converter ([JsonRequestBodyConverter]): the writers it makes follow the
 * [gson] instance's settings (null serialization, HTML escaping, pretty printing, lenience).
 */
class HistoryIdMapper @JvmOverloads constructor(@JvmField val gson: Gson = Gson()) {

    /** A JSON writer on [writer] set up as [gson] sets up its own. */
    fun newJsonWriter(writer: Writer): JsonOutputWriter = JsonOutputWriter(gson.newJsonWriter(writer))
}
