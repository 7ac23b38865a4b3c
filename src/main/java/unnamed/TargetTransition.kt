package unnamed

/** The transition of a loaded image into its target: Glide's transition under the app's name. */
typealias TargetTransition<R> = com.bumptech.glide.request.transition.Transition<R>

/** Glide's key telling cached images apart, under the name the app signs image loads with. */
typealias ImageSignature = com.bumptech.glide.signature.ObjectKey
