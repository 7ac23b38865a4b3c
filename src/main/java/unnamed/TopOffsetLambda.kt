/*
 * Computes the anchor view's top margin plus the owner's extra offset plus its bottom margin as a
 * float, e.g. 8 + 4 + 2 gives 14.
 */
package unnamed

import android.view.ViewGroup

class TopOffsetLambda(val owner: AnchorOffsetController) : Function0<Float> {
    override fun invoke(): Float {
        val anchorView = this@TopOffsetLambda.owner.anchorView
        val layoutParams = anchorView.layoutParams as ViewGroup.MarginLayoutParams
        return ((layoutParams.topMargin + this@TopOffsetLambda.owner.extraOffset) + layoutParams.bottomMargin).toFloat()
    }
}
