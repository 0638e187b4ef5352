/*
 * Maps alignment values to Compose row and column arrangements, falling back to Arrangement.Center
 * for keys without an entry.
 */
package app.pager.layout

import androidx.compose.foundation.layout.Arrangement
import model.PagerTypes

object OffsetLookup {
    private val horizontalOffsets = mapOf(
        PagerTypes.Alignment.LEFT to Arrangement.Start,
        PagerTypes.Alignment.RIGHT to Arrangement.End,
        PagerTypes.Alignment.CENTER to Arrangement.Center
    )

    private val verticalOffsets = mapOf(
        PagerTypes.Alignment.TOP to Arrangement.Top,
        PagerTypes.Alignment.BOTTOM to Arrangement.Bottom,
        PagerTypes.Alignment.CENTER to Arrangement.Center
    )

    fun getOffsetSpec(alignment: PagerTypes.Alignment): Arrangement.Horizontal {
        // Reads only the horizontal map, so TOP or BOTTOM here returns Arrangement.Center.
        return horizontalOffsets[alignment] ?: Arrangement.Center
    }
}
