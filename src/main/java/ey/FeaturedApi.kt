package ey

import com.evsanor.dravino.android.v3.featured.data.model.FeaturedContentDto
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedHotSpotPublicationsDto
import com.evsanor.dravino.android.v3.featured.data.model.RecommendedPublicationsDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The online services' featured-content API, created by OnlineServicesRepository.createService
 * (Retrofit) for the featured content data sources. Every call sends the reader's online token as
 * the accessToken query parameter; the raw Response is returned so the HTTP status can be checked.
 */
interface FeaturedApi {
    /** The featured document with the given issue id. */
    @GET("Featured/GetDocument")
    suspend fun fetchDocument(
        @Query("id") id: Int,
        @Query("accessToken") accessToken: String
    ): Response<FeaturedContentDto.Document>

    /** The publications and documents offered at the current hot spot. */
    @GET("Featured/GetHotSpotPublications")
    suspend fun fetchHotSpotPublications(
        @Query("accessToken") accessToken: String
    ): Response<FeaturedHotSpotPublicationsDto>

    /** The recommended publications of the featured section. */
    @GET("Featured/GetRecommendedPublications")
    suspend fun fetchRecommendedPublications(
        @Query("accessToken") accessToken: String
    ): Response<RecommendedPublicationsDto>
}
