package unnamed

/** An animation listener whose callbacks do nothing: the same as [AnimationListenerAdapter]. */
typealias SimpleAnimationListener = AnimationListenerAdapter
