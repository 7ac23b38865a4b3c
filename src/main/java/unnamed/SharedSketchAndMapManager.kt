package unnamed

/**
 * The shared sketch and map manager as the files of this package name it: the same manager as
 * [com.ixvano.android.msg.calls.sharedsketchandmap.SharedSketchAndMapManager] (its location and
 * session fields, its single instance), which [SharedSketchAndMapManagerImpl] extends through
 * this class.
 */
abstract class SharedSketchAndMapManager : com.ixvano.android.msg.calls.sharedsketchandmap.SharedSketchAndMapManager()
