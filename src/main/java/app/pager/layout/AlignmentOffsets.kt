package app.pager.layout

import androidx.compose.ui.unit.Dp
import model.PagerTypes

object AlignmentOffsets {
    /**
     * The offset's sign depends on the edge. A 400 container at 10 percent gives 40 dp for LEFT
     * and -40 dp for RIGHT.
     */
    fun horizontalOffset(
        horizontalAlignment: PagerTypes.Alignment,
        percent: Int,
        containerSize: Float,
    ): Dp {

        // Offset as a percentage of the container size
        var offset = Dp(containerSize * percent / 100f)

        when (horizontalAlignment) {

            PagerTypes.Alignment.LEFT -> {
                // LEFT keeps the positive offset
            }

            PagerTypes.Alignment.RIGHT -> {
                // RIGHT mirrors it
                offset = -offset
            }

            // CENTER and non-horizontal alignments give zero, so percent has no effect.
            PagerTypes.Alignment.CENTER -> {
                offset = Dp(0f)
            }

            else -> {
                offset = Dp(0f)
            }
        }

        return offset
    }

    /**
     * Same rule on the vertical axis: TOP keeps the sign, BOTTOM negates it, and anything else
     * gives zero.
     */
    fun verticalOffset(
        verticalAlignment: PagerTypes.Alignment,
        percent: Int,
        containerSize: Float,
    ): Dp {

        // Offset as a percentage of the container size
        var offset = Dp(containerSize * percent / 100f)

        when (verticalAlignment) {
            PagerTypes.Alignment.TOP -> {
                // TOP keeps the positive offset
            }

            PagerTypes.Alignment.BOTTOM -> {
                // BOTTOM mirrors it
                offset = -offset
            }

            PagerTypes.Alignment.CENTER -> {
                offset = Dp(0f)
            }

            else -> {
                offset = Dp(0f)
            }
        }

        return offset
    }

}
