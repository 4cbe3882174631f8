/*
 * Turns the user's stored item preferences into display strings. userItemPreferences must be
 * assigned before any of the three readers runs, or Kotlin throws an
 * UninitializedPropertyAccessException. Each reader builds a fresh list and returns an empty one
 * when the source list is null.
 */
package com.app.tgtg.activities.recommendation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.discover4.UserRepository
import appdata.Category
import com.app.tgtg.model.remote.UserItemPreferences
import java.util.Locale

class RecommendationViewModel(val userRepository: UserRepository
    ) : ViewModel() {
    val lazyLiveDataA = lazy { MutableLiveData<Any>() }
    val lazyLiveDataC = lazy { MutableLiveData<Any>() }
    val lazyLiveDataB = lazy { MutableLiveData<Any>() }
    val lazyLiveDataD = lazy { MutableLiveData<Any>() }

    lateinit var userItemPreferences: UserItemPreferences

    /**
     * Entries are matched to Category constants by name, ignoring case, and replaced by that
     * constant's label; entries with no matching constant are dropped.
     */
    fun getItemCategoryLabels(): ArrayList<String> {
        val labels = arrayListOf<String>()
        userItemPreferences.itemCategories?.forEach { category ->
            Category.values().find { it.name.equals(category,
                ignoreCase = true) }?.let {
                labels.add(it.label)
            }
        }
        return labels
    }

    fun getLowercaseDietCategories(): ArrayList<String> {

        val labels = arrayListOf<String>()
        userItemPreferences.dietCategories?.forEach { dietCategory ->
            labels.add(dietCategory.lowercase(Locale.ROOT).capitalize(Locale.ROOT))
        }

        return labels
    }

    val lowercaseCollectionTimeRanges: ArrayList<String>
        get() {
            val collectionTimeRances = arrayListOf<String>()
            userItemPreferences.collectionTimeRanges?.forEach { collectionTimeRange ->
                collectionTimeRances.add(collectionTimeRange.lowercase(Locale.ROOT).capitalize(Locale.ROOT))
            }

            return collectionTimeRances
        }
}
