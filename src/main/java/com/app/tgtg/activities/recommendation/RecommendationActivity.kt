/*
 * Keeps three local selections (categories, one diet and collection times), shows a view that
 * toggles each choice and saves them as the user's item preferences. onCreate observes the view
 * model's live data and then seeds it with the stored preferences. applyPreferences copies a
 * preferences object into the selections and builds the views once. onDietSelected and the other
 * selection methods toggle a selection and redraw the tapped view. save turns the selections back
 * into a UserItemPreferences, sends it and closes with RESULT_OK.
 */
package com.app.tgtg.activities.recommendation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import api.ApiClient
import app.access.ChangeObserver
import app.data.local.UserDataManager
import app.filter.ui.FilterObserver
import app.ui.BaseActivity
import app.util.setOnClick
import appdata.Category
import appdata.DietaryPreference
import appdata.TimeOfDay
import com.app.tgtg.R
import com.app.tgtg.model.remote.UserItemPreferences
import databinding.ActivityRecommendationBinding
import kotlinx.coroutines.launch
import recommendation.CategoryBackClickListener
import recommendation.ClearClickListener
import recommendation.CollectionTimeView
import recommendation.DietPreferenceView
import recommendation.RecommendationCategoryView
import recommendation.SelectorClickListener
import recommendation.VegetarianClickListener

/**
 * Food preferences: the categories, diet and collection times that Discover recommends from.
 * Saving returns RESULT_OK with the result intent that callers pass on (request 656).
 */
class RecommendationActivity : BaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Hilt's activity component is created on first use and then reused.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: ActivityRecommendationBinding

    val viewModel: RecommendationViewModel by viewModels()

    /**
     * Sets hold each choice at most once, so a toggle is a plain remove-or-add; save reads them
     * back.
     */
    private val categories = mutableSetOf<Category>()
    private val times = mutableSetOf<TimeOfDay>()
    private var diet: DietaryPreference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recommendation_view)
        binding = ActivityRecommendationBinding.bind(findViewById(android.R.id.content))
        findViewById<android.view.View>(R.id.ibBack).setOnClickListener(CategoryBackClickListener(this, 0))
        addDisposable(margins.subscribe(FilterObserver(this, 6)))
        // LiveData hands its latest value to an observer once the activity is started, so the
        // value set below reaches it as well.
        val live = viewModel.lazyLiveDataA.value
        live.observe(this, ChangeObserver(this, 9))
        live.value = UserDataManager.instance.getUserItemPreferences()
        binding.btnPositive.setOnClick { save() }
    }

    /**
     * Each list is matched by enum name ignoring case, and a null list counts as empty; for
     * example, dietCategories ["vegan"] chooses VEGAN. Names that match no constant are dropped,
     * and of several diets only the first in enum order is kept. Views are built only on refresh
     * or while the category container is empty, so later calls change the sets without redrawing.
     */
    @JvmOverloads
    fun applyPreferences(preferences: UserItemPreferences, refresh: Boolean = false) {
        viewModel.userItemPreferences = preferences
        categories.clear()
        categories.addAll(Category.values().filter { c -> preferences.itemCategories.orEmpty().any { it.equals(c.name, true) } })
        times.clear()
        times.addAll(TimeOfDay.values().filter { t -> preferences.collectionTimeRanges.orEmpty().any { it.equals(t.name, true) } })
        diet = DietaryPreference.values().firstOrNull { d -> preferences.dietCategories.orEmpty().any { it.equals(d.name, true) } }
        if (refresh || binding.categoryContainer.childCount == 0) buildSelectors()
    }

    /**
     * Clears each container before adding, so a rebuild replaces views instead of doubling them.
     * SHOW_ALL and OTHER get no view, so a loaded SHOW_ALL or OTHER stays in the set and is saved
     * again but cannot be toggled here.
     */
    private fun buildSelectors() {
        binding.categoryContainer.removeAllViews()
        Category.values().filter { it != Category.SHOW_ALL && it != Category.OTHER }.forEach { category ->
            binding.categoryContainer.addView(
                RecommendationCategoryView(this, category, R.color.light_gray, R.drawable.ic_heart_small, category in categories).apply {
                    setOnClickListener(SelectorClickListener(this@RecommendationActivity, 1))
                })
        }
        binding.dietContainer.removeAllViews()
        binding.dietContainer.addView(DietPreferenceView(this, R.string.generic_preference_vegetarian, R.drawable.ic_heart_small, diet == DietaryPreference.VEGETARIAN).apply {
            tag = DietaryPreference.VEGETARIAN
            setOnClickListener(VegetarianClickListener(this@RecommendationActivity, 1))
        })
        binding.dietContainer.addView(DietPreferenceView(this, R.string.generic_preference_vegan, R.drawable.ic_heart_small, diet == DietaryPreference.VEGAN).apply {
            tag = DietaryPreference.VEGAN
            setOnClickListener { onDietSelected(DietaryPreference.VEGAN) }
        })
        binding.collectionTimeContainer.removeAllViews()
        TimeOfDay.values().forEach { time ->
            binding.collectionTimeContainer.addView(CollectionTimeView(this, time, time in times).apply {
                setOnClickListener(ClearClickListener(this@RecommendationActivity, 0))
            })
        }
    }

    /**
     * remove returns false when the category was absent, so one call adds a missing category or
     * removes a present one.
     */
    fun onCategorySelected(view: RecommendationCategoryView) {
        if (!categories.remove(view.category)) categories.add(view.category)
        view.updateChecked(view.category in categories)
    }

    /** A second tap on the chosen diet, or null, clears it. */
    fun onDietSelected(preference: DietaryPreference?) {
        diet = if (preference == diet) null else preference
        // Every child is rechecked against the new diet, so the old choice becomes unchecked. The
        // cast relies on buildSelectors putting only DietPreferenceView children here, each tagged
        // with its diet.
        for (i in 0 until binding.dietContainer.childCount) {
            val view = binding.dietContainer.getChildAt(i) as DietPreferenceView
            view.updateChecked(view.tag == diet)
        }
    }

    fun onCollectionTimeSelected(view: CollectionTimeView) {
        if (!times.remove(view.collectionTime)) times.add(view.collectionTime)
        view.updateChecked(view.collectionTime in times)
    }

    /**
     * enabled is true when anything is chosen. An empty selection saves as disabled with empty
     * lists, and the diet list holds at most one name.
     */
    private fun save() {
        val preferences = UserItemPreferences(
            enabled = categories.isNotEmpty() || times.isNotEmpty() || diet != null,
            itemCategories = ArrayList(categories.map { it.name }),
            collectionTimeRanges = ArrayList(times.map { it.name }),
        ).also { it.dietCategories = ArrayList(listOfNotNull(diet?.name)) }
        launch {
            try {
                if (ApiClient.instance == null) ApiClient.instance = ApiClient(true, true)
                val saved = ApiClient.instance!!.service.updateItemPreferences(UserDataManager.instance.getUser().userId!!, preferences)
                UserDataManager.instance.setUserItemPreferences(saved)
                // IS_FROM_DISCOVER from the starting intent, or false when absent, is echoed back
                // to the caller.
                setResult(Activity.RESULT_OK, Intent().putExtra("IS_FROM_DISCOVER", intent.getBooleanExtra("IS_FROM_DISCOVER", false)))
                finish()
            } catch (e: Exception) {
                Toast.makeText(this@RecommendationActivity, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
