package unnamed

/** [FileReference] under the name the MMS part factories use. */
typealias HzFileReference = FileReference
