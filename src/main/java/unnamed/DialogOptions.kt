package unnamed

/**
 * What a dialog shows besides its texts and buttons (a [DialogTextConfig]); built by a junk
 * filter for its registration dialog ([MessageJunkFilter.buildConfig]).
 */
interface DialogOptions
