/*
 * Draws the catalog under a 48dp top spacer. While the item list is empty, it calls
 * ShowPublications with 5 or 3 cells. Otherwise it shows a LazyColumn whose rows are separated by
 * the section spacing dimension. There, filter items are drawn through ShowFilters.
 */
package app.publications3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.banner.FilterItem
import app.catalogitems.GridBreak
import app.publications.ShowPublications
import app.publications.ShowFilters
import app.feed.FeedViewHolderFactory as CommonUtils

import ch.laregione.app.R

@Composable
fun PublicationsCatalogScreen(viewModel: PublicationsCatalogViewModel) {
    val catalogItems = androidx.compose.runtime.mutableStateOf(
        emptyList<Any>()
    )

    Column(
        modifier = Modifier.fillMaxSize().background(androidx.compose.material3.MaterialTheme.colorScheme.background)
    ) {
        androidx.compose.foundation.layout.Spacer(Modifier.height(48.dp))
        if (catalogItems.value.isEmpty()) {
            val columnCount: Int = if (CommonUtils.isSdkAtLeastThree()) 5 else 3
            ShowPublications(cellCount = columnCount)
        } else {
            val verticalGap = androidx.compose.ui.res.dimensionResource(R.dimen.publications_section_spacing)
            // spacedBy puts verticalGap only between neighbouring items, not before the first or
            // after the last, and keeps the items aligned to the top.
            val space = androidx.compose.foundation.layout.Arrangement.spacedBy(verticalGap, androidx.compose.ui.Alignment.Top)

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = space,
            ) {
                val items = catalogItems.value
                val itemCount = items.size
                // Mode 0 maps index i to NullResultLambda(items[i]), so every row reports the
                // content type null and all rows share one type for reuse.
                val contentTypeSelector = BundleFilterLambda(0, NullResultLambda, items)
                // With a null key, LazyColumn keys each row by its position, so inserting or
                // removing items moves saved row state to other items.
                items(
                    count = itemCount,
                    key = null,
                    contentType = contentTypeSelector,
                ) { index ->
                    val item = items[index]
                    if (item is GridBreak) {
                        // Such an item carries no category, so it cannot be shown.
                        throw NullPointerException("category")
                    }
                    // Items that are neither GridBreak nor FilterItem compose nothing, and filter
                    // actions go to NoOpCategoryListener, which ignores them.
                    if (item is FilterItem) {
                        ShowFilters(item, NoOpCategoryListener)
                    }
                }
            }
        }
    }
}
