/*
 * Holds the ordered discover rows together with the feed state and bucket ids; rows can be
 * inserted by position, and bucket ids can be collected from the rows.
 */
package app.discover.rows

import com.app.tgtg.model.remote.discover.response.DiscoverState
import com.app.tgtg.model.remote.discover.response.ItemBucket

class DiscoverFeed(
    val rows: MutableList<DiscoverRow>,
    val state: DiscoverState,
    val bucketIds: ArrayList<String>
) {
    /**
     * Later rows shift one place right; i must lie in 0..rows.size or add throws
     * IndexOutOfBoundsException.
     */
    fun insertRow(i: Int, discoverRow: DiscoverRow) {
        rows.add(i, discoverRow)
    }

    /**
     * Item-bucket ids come first, then supermarket bucket ids, each in row order; null ids are
     * skipped and duplicates are kept.
     */
    fun collectBucketIds(): ArrayList<String> {
        val ids = arrayListOf<String>()
        // 0. If itemBucket - get itembucketId
        rows.filterIsInstance<ItemBucket>().forEach {
            it.bucketId?.let {
                ids.add(it)
            }
        }
        rows.filterIsInstance<SupermarketBucketRow>().forEach {
            it.bucket.bucketId?.let {
                ids.add(it)
            }
        }

        return ids
    }

}
