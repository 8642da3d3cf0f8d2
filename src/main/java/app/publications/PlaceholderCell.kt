/*
 * Draws an empty box, 20dp tall and as wide as allowed, with rounded corners and the pulse effect.
 * PublicationGrid places one above each row of cells.
 */
package app.publications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import ch.laregione.app.R
import animation.pulse

@Composable
fun ShowPlaceholder(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so a width it sets caps what fillMaxWidth can fill. Clip
    // precedes pulse so that later drawing is cut to the rounded shape.
    Box(
        modifier
            .fillMaxWidth()
            .height(20.dp)
            .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
            .pulse()
    )
}
