package unnamed

/** A colour of the sketch editor: its ARGB [value] and its [position] in the colour picker (-1 when not there). */
class SketchColor(@JvmField val value: Int, @JvmField val position: Int)
