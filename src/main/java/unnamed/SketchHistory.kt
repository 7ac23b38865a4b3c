package unnamed

/** What was done on a sketch, oldest first, so it can be undone. */
class SketchHistory {
    val actions = ArrayList<SketchStroke>()
}
