package unnamed

/**
 * An action of the shared sketch action bar
 * ([com.ixvano.android.msg.calls.sharedsketchandmap.ui.SharedActionLinearLayout]): its [id]
 * ([SketchActionIds]) and whether it stays selected when tapped ([isSelectable]).
 */
abstract class SharedAction(@JvmField val id: Int, @JvmField val isSelectable: Boolean) {
    override fun toString(): String = "${javaClass.simpleName}(id=$id)"
}
