package unnamed

/** A job for [ActionDispatcher.dispatch]: its runnable runs on its strand. */
class StrandAction private constructor() {
    class Builder(name: String) : TaskBuilder(name)
}
