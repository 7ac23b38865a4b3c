package com.ixvano.android.msg

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils
import kotlin.math.hypot

/**
 * A screen that opens and closes with a circular reveal from the bottom end corner (where the
 * button that opens it sits). When [animateExit] is set, finishing with
 * [supportFinishAfterTransition] first hides the content with the reverse reveal.
 */
open class BaseCircularRevealActivity : BaseActivity() {

    /** Whether the next finish plays the closing reveal. */
    @JvmField
    var animateExit: Boolean = false

    private var exiting = false

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        val content = findViewById<View>(android.R.id.content) ?: return
        if (!content.isAttachedToWindow || content.width == 0) {
            return
        }
        reveal(content, true, null)
    }

    override fun supportFinishAfterTransition() {
        val content = findViewById<View>(android.R.id.content)
        if (!animateExit || exiting || content == null || !content.isAttachedToWindow || content.width == 0) {
            super.supportFinishAfterTransition()
            return
        }
        exiting = true
        reveal(content, false, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                content.visibility = View.INVISIBLE
                finish()
                overridePendingTransition(0, 0)
            }
        })
    }

    private fun reveal(view: View, show: Boolean, listener: Animator.AnimatorListener?) {
        val centerX = view.width
        val centerY = view.height
        val radius = hypot(view.width.toDouble(), view.height.toDouble()).toFloat()
        val animator = if (show) {
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0f, radius)
        } else {
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0f)
        }
        animator.duration = REVEAL_DURATION_MS
        listener?.let { animator.addListener(it) }
        animator.start()
    }

    private companion object {
        const val REVEAL_DURATION_MS = 300L
    }
}
