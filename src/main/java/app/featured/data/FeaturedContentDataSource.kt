package app.featured.data

import com.evsanor.dravino.android.v3.featured.data.model.FeaturedContentDto
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedHotSpotPublicationsDto
import com.evsanor.dravino.android.v3.featured.data.model.RecommendedPublicationsDto
import kotlinx.coroutines.flow.Flow

/**
 * Where the featured content repository reads featured documents and publications from (the
 * remote featured API). Each call gives a cold flow with one result, a failure when the request
 * fails.
 */
interface FeaturedContentDataSource {
    /**
     * The featured document with the given issue id.
     */
    fun getDocument(id: Int): Flow<Result<FeaturedContentDto.Document>>

    /**
     * The publications and documents offered at the current hot spot.
     */
    fun getHotSpotPublications(): Flow<Result<FeaturedHotSpotPublicationsDto>>

    /**
     * The recommended publications of the featured section.
     */
    fun getPublications(): Flow<Result<RecommendedPublicationsDto>>
}
