/*
 * Builds the enter and exit animations for pager content, keyed either by animation direction or
 * by gesture. Entries are created once, when the object is first used, and then shared. Each runs
 * as a 300 ms tween, and a key without an entry yields the matching None transition.
 */
package app.pager.layout

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import model.PagerTypes

object TransitionSpecs {
    /**
     * A negative lambda result starts the content one full width or height before its resting
     * place, so LEFT enters from the left and TOP from the top.
     */
    private val enterSpecs = mapOf(
        PagerTypes.Animation.LEFT to slideInHorizontally(tween(300)) { w -> -w },
        PagerTypes.Animation.RIGHT to slideInHorizontally(tween(300)) { w -> w },
        PagerTypes.Animation.TOP to slideInVertically(tween(300)) { h -> -h },
        PagerTypes.Animation.BOTTOM to slideInVertically(tween(300)) { h -> h },
        PagerTypes.Animation.FADE to fadeIn(tween(300))
    )

    private val exitSpecs = mapOf(
        PagerTypes.Animation.LEFT to slideOutHorizontally(tween(300)) { w -> -w },
        PagerTypes.Animation.RIGHT to slideOutHorizontally(tween(300)) { w -> w },
        PagerTypes.Animation.TOP to slideOutVertically(tween(300)) { h -> -h },
        PagerTypes.Animation.BOTTOM to slideOutVertically(tween(300)) { h -> h },
        PagerTypes.Animation.FADE to fadeOut(tween(300))
    )

    /**
     * Each swipe slides content off in its own direction, so SWIPE_UP moves it up by its full
     * height, while a background tap fades it out.
     */
    private val gestureSpecs = mapOf(
        PagerTypes.Gesture.SWIPE_UP to slideOutVertically(tween(300)) { h -> -h },
        PagerTypes.Gesture.SWIPE_DOWN to slideOutVertically(tween(300)) { h -> h },
        PagerTypes.Gesture.SWIPE_LEFT to slideOutHorizontally(tween(300)) { w -> -w },
        PagerTypes.Gesture.SWIPE_RIGHT to slideOutHorizontally(tween(300)) { w -> w },
        PagerTypes.Gesture.TAP_BACKGROUND to fadeOut(tween(300))
    )

    fun getEnterSpec(animation: PagerTypes.Animation): EnterTransition {
        return enterSpecs[animation] ?: EnterTransition.None
    }

    fun getExitSpec(animation: PagerTypes.Animation): ExitTransition {
        return exitSpecs[animation]
            ?: ExitTransition.None
    }

    fun getGestureSpec(gesture: PagerTypes.Gesture): ExitTransition {
        return gestureSpecs[gesture]
            ?: ExitTransition.None
    }
}
