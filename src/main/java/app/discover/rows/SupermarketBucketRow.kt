/*
 * Discover row for the supermarket bucket layout; DiscoverFeed.collectBucketIds reads the bucket
 * id of each such row.
 */
package app.discover.rows

import com.app.tgtg.R
import com.app.tgtg.model.remote.discover.response.ItemSupermarketBucket

class SupermarketBucketRow(val bucket: ItemSupermarketBucket) : DiscoverRow() {

    override fun getLayoutFile(): Int = R.layout.discover_supermarket_bucket_view
}
