/*
 * Animates the text from one whole number to another with a decelerating ValueAnimator, appending
 * a suffix after every value. Each setNumberString cancels the previous run before starting a new
 * one, so only one animator ever writes the text. The suffix can be changed mid-run; the next
 * frame picks it up.
 */
package com.belvafen.cncjfkkd

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView

/** A TextView whose number runs from a start value to a target value, with an optional suffix. */
class CountUpTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The duration is read only when an animator is built, so a change affects the next run, not
     * the one in progress.
     */
    private var duration = 2000L
    private var postfix = ""
    private var animator: ValueAnimator? = null
    private var target = 0
    private var from = 0

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /** Counts from [start] up to [number] over the duration. */
    fun setNumberString(number: String, start: String = "0") {
        // Non-numeric text counts as 0. For example, setNumberString("25") runs 0 → 25 over 2000
        // ms.
        this.target = number.toIntOrNull() ?: 0
        this.from = start.toIntOrNull() ?: 0
        run()
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
        // Shows the current animated value with the new suffix, or the start value when no
        // animator exists yet.
        text = (animator?.animatedValue as? Int ?: from).toString() + postfix
    }

    private fun run() {
        animator?.cancel()
        text = from.toString() + postfix
        animator = ValueAnimator.ofInt(from, target).apply {
            duration = this@CountUpTextView.duration
            interpolator = DecelerateInterpolator()
            addUpdateListener { text = (it.animatedValue as Int).toString() + postfix }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the animator so it no longer updates a view that is off screen.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
