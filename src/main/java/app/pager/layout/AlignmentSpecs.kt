/*
 * Maps alignment values to Compose alignment objects, falling back to a centred value when a key
 * has no entry.
 */
package app.pager.layout

import androidx.compose.ui.Alignment
import model.PagerTypes

object AlignmentSpecs {
    private val verticalSpecs = mapOf(
        PagerTypes.Alignment.TOP to Alignment.Top,
        PagerTypes.Alignment.BOTTOM to Alignment.Bottom,
        PagerTypes.Alignment.CENTER to Alignment.CenterVertically
    )

    private val horizontalSpecs = mapOf(
        PagerTypes.Alignment.LEFT to Alignment.Start,
        PagerTypes.Alignment.RIGHT to Alignment.End,
        PagerTypes.Alignment.CENTER to Alignment.CenterHorizontally
    )

    fun getSpec(alignment: PagerTypes.Alignment): Alignment.Vertical {
        // Only the vertical map is read, so LEFT or RIGHT here yields CenterVertically.
        return verticalSpecs[alignment] ?: Alignment.CenterVertically
    }
}
