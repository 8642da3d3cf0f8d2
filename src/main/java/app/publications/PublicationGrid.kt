/*
 * Lays out cellCount rows, each made of a placeholder bar over a row of cellCount publication
 * cells. For example, 3 gives 3 bars and 3 rows of 3 cells each.
 */
package app.publications

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import ch.laregione.app.R

@Composable
fun ShowPublications(cellCount: Int, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxHeight()) {
        // A cellCount of zero or less draws nothing. The row index itself is never read.
        for (row in 0 until cellCount) {
            // The bar takes the cell width from resources. Its 8dp start padding lines its visible
            // part up with the first cell, which follows the row's leading 8dp spacer.
            ShowPlaceholder(
                Modifier
                    .width(dimensionResource(R.dimen.publications_publication_cell_width))
                    .padding(start = 8.dp)
            )
            Spacer(Modifier.height(8.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                Spacer(Modifier.width(8.dp))
                // Each cell is followed by an 8dp spacer, so the row has 8dp before the first cell
                // and after the last.
                for (cell in 0 until cellCount) {
                    ShowPublicationCell()
                    Spacer(Modifier.width(8.dp))
                }
            }
        }
    }
}
