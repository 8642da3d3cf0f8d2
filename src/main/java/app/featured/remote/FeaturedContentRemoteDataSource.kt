package app.featured.remote

import app.api.OnlineTokenProvider
import app.featured.data.FeaturedContentDataSource
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedContentDto
import com.evsanor.dravino.android.v3.featured.data.model.FeaturedHotSpotPublicationsDto
import com.evsanor.dravino.android.v3.featured.data.model.RecommendedPublicationsDto
import ey.FeaturedApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException
import retrofit2.Response

/**
 * Reads the featured content from the online services' featured API, with the reader's online
 * token. Each call is a cold flow with one result: the body of a successful answer, or the failure
 * (an HttpException for an unsuccessful or empty answer).
 */
class FeaturedContentRemoteDataSource(
    val featuredApi: FeaturedApi,
    val onlineTokenProvider: OnlineTokenProvider
) : FeaturedContentDataSource {

    override fun getDocument(id: Int): Flow<Result<FeaturedContentDto.Document>> =
        request { featuredApi.fetchDocument(id, onlineTokenProvider.getOnlineToken()) }

    override fun getHotSpotPublications(): Flow<Result<FeaturedHotSpotPublicationsDto>> =
        request { featuredApi.fetchHotSpotPublications(onlineTokenProvider.getOnlineToken()) }

    override fun getPublications(): Flow<Result<RecommendedPublicationsDto>> =
        request { featuredApi.fetchRecommendedPublications(onlineTokenProvider.getOnlineToken()) }

    private fun <T> request(call: suspend () -> Response<T>): Flow<Result<T>> = flow {
        emit(runCatching {
            val response = call()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                throw HttpException(response)
            }
            body
        })
    }.flowOn(Dispatchers.IO)
}
