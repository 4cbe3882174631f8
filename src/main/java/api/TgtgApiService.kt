/*
 * The backend's HTTP API; this adds the favourites bucket call, a POST of a BucketRequest answered
 * with an ItemBucket.
 */
package api

import com.app.tgtg.model.remote.discover.response.ItemBucket
import model.BucketRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface TgtgApiService : ApiService {

    @POST("api/item/v7/discover/bucket")
    suspend fun getFavoritesBucket(
        @Body request: BucketRequest
    ): ItemBucket
}
