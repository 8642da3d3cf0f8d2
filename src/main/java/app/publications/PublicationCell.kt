/*
 * Shows a loading cell for a publication: a column holds a pulsing image box with rounded corners,
 * then an 8 dp gap and a placeholder, which stands where the title would be.
 */
package app.publications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import ch.laregione.app.R
import animation.pulse

/**
 * Fixed-size loading cell. The outer width and full height come from resources, and the image box
 * and title bar share that width.
 */
@Composable
fun ShowPublicationCell(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so a size it sets wins over the resource
    // sizes that follow it.
    Column(
        modifier = modifier
            .width(dimensionResource(R.dimen.publications_publication_cell_width))
            .height(dimensionResource(R.dimen.publications_publication_cell_full_height))
    ) {
        // Clip comes before pulse, so whatever pulse draws stays inside the rounded shape.
        Box(
            Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.publications_publication_cell_height))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
                .pulse()
        )
        // This gap is fixed in code, so it does not follow the dimension resources.
        Spacer(Modifier.height(8.dp))
        ShowPlaceholder()
    }
}
