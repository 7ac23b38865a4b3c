package unnamed

/** Something that happened on the location screen, for its fragment: its [type] (5: a pin was dropped) and [data]. */
class ChatEvent(val type: Int, val data: Any?)
