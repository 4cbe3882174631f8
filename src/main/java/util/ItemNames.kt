package util

import android.content.Context
import com.app.tgtg.model.remote.item.response.Item

/** The item's own name as the checkout header shows it; null when it has none. */
fun formatItemName(context: Context?, item: Item?): String? = item?.information?.name
