/*
 * Wraps one fetched document and, when invoked, converts it with toFeaturedModel, casting the
 * result to a featured document model.
 */
package app.featured

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedContentDto

class DocumentFetchCoroutine(
    @JvmField val document: FeaturedContentDto.Document
) {
    suspend fun invokeSuspend():
            FeaturedItem.Document  {
         return document.toFeaturedModel() as FeaturedItem.Document
    }
}
