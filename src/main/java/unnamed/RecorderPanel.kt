package unnamed

/** The composer's audio recorder panel ([AudioRecorderFragment]), as its click handlers name it. */
typealias RecorderPanel = AudioRecorderFragment
