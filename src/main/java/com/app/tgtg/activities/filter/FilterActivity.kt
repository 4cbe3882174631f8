/*
 * Lets the user edit a StoreFilter loaded from FilterRepository, covering a hide-sold-out
 * checkbox, category rows, diet rows and a collection-time window. Edits change viewModel.filter
 * in place. The update methods then redraw the matching views from that filter, so every change to
 * the filter has to be followed by the matching update call. Row clicks go to listener objects
 * built with this activity, and observers on the view model's LiveData are attached in onCreate.
 * The filter is written back only when the positive button calls finishWithResult(true); close and
 * back leave the stored filter as it was.
 */
package com.app.tgtg.activities.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatCheckBox
import appdata.Category
import appdata.DietaryPreference
import app.checkout2.DispatchingObserver
import com.adyen.checkout.issuerlist.LiveDataObserverDispatcher
import com.app.tgtg.R
import com.app.tgtg.model.local.StoreFilter
import app.data.local.FilterRepository
import app.filter.ui.CategoryToggleListenerB as BakedGoodsClickListener
import app.filter.ui.CategoryItemView
import app.filter.ui.ClearCategoriesClickListener
import app.filter.ui.ClearDietListener
import app.filter.ui.DietPreferenceItemView
import app.filter.ui.FilterObserver as FilterEventConsumer
import app.filter.ui.FilterViewModel
import app.filter.ui.CategoryToggleListenerC as GroceriesClickListener
import app.filter.ui.HideSoldOutListener
import app.filter.ui.CategoryToggleListenerA as MealsClickListener
import app.filter.ui.OpenCollectionTimeListener
import app.filter.ui.CategoryToggleListenerD as OtherClickListener
import app.filter.ui.ResetFilterListener
import app.filter.ui.VeganToggleListener
import app.filter.ui.VegetarianToggleListener
import app.landing.ObserverDispatcher
import onboarding.CategoryObserver
import app.tracking.AnalyticsEvent
import app.tracking.AnalyticsTracker
import app.ui.BaseActivity
import app.util.setOnClick

class FilterActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Adds the row's category if it is absent and removes it if present, then redraws all
         * category rows. Removing the last selected category leaves the set empty, which turns the
         * "show all" row back on.
         */
        @JvmStatic
        fun FilterActivity.toggleCategory(categoryView: CategoryItemView) {
            if (viewModel.filter.categories.contains(categoryView.category)) {
                viewModel.filter.categories.remove(categoryView.category)
            } else {
                viewModel.filter.categories.add(categoryView.category)
            }
            updateCategoryToggles(viewModel.filter)
        }

        /**
         * Clears the set before adding, so at most one diet is kept. Passing null leaves the set
         * empty, which makes updateDietToggles check the "none" row.
         */
        @JvmStatic
        fun FilterActivity.selectDiet(dietaryPreference: DietaryPreference?) {
            viewModel.filter.dietaryPreferences.clear()
            dietaryPreference?.let {
                viewModel.filter.dietaryPreferences.add(dietaryPreference)
            }
            updateDietToggles(viewModel.filter)
        }

    }

    /**
     * These rows are assigned in onCreate and read by the update methods, so calling those methods
     * before the rows exist throws UninitializedPropertyAccessException.
     */
    lateinit var showAll: CategoryItemView
    lateinit var meals: CategoryItemView
    lateinit var bread: CategoryItemView
    lateinit var groceries: CategoryItemView
    lateinit var other: CategoryItemView

    lateinit var none: DietPreferenceItemView
    lateinit var vegetarian: DietPreferenceItemView
    lateinit var vegan: DietPreferenceItemView

    val viewModel: FilterViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filter_view)

        // This must run before the rows are built, because each row's initial checked state is
        // read from this filter.
        viewModel.filter = FilterRepository.filterStore.load()

        // The box is checked before its listener is attached, so this initial setChecked does not
        // reach HideSoldOutListener.
        updateHideSoldOut(viewModel.filter)
        findViewById<AppCompatCheckBox>(R.id.cbHideSoldOut).setOnCheckedChangeListener(HideSoldOutListener(this))

        // -1 means the item has no icon
        showAll = CategoryItemView(this, Category.SHOW_ALL, -1, viewModel.filter.categories.isEmpty())
        showAll.setOnClick(ClearCategoriesClickListener(this))

        meals = CategoryItemView(
            this,
            Category.MEAL,
            R.drawable.ic_filter_meals,
            viewModel.filter.categories.contains(Category.MEAL)
        )
        meals.setOnClick(MealsClickListener(this))

        bread = CategoryItemView(this, Category.BAKED_GOODS, R.drawable.ic_filter_croissant,
            viewModel.filter.categories.contains(Category.BAKED_GOODS)
        )
        bread.setOnClick (BakedGoodsClickListener(this))

        groceries = CategoryItemView(this, Category.GROCERIES, R.drawable.ic_filter_groceries,
            viewModel.filter.categories.contains(Category.GROCERIES)
        )
        groceries.setOnClick (GroceriesClickListener(this))

        other = CategoryItemView(this, Category.OTHER, R.drawable.ic_filter_other,
            viewModel.filter.categories.contains(Category.OTHER)
        )
        other.setOnClick (OtherClickListener(this))

        // The order of addView calls sets the order of the rows on screen.
        findViewById<LinearLayout>(R.id.categoryContent).apply {
            addView(showAll)
            addView(meals)
            addView(bread)
            addView(groceries)
            addView(other)
        }

        // The "none" row is checked when neither vegetarian nor vegan is present.
        // updateDietToggles uses the same rule, so the two have to change together.
        none = DietPreferenceItemView(this, R.string.filter_item_diet_preferences_default, -1,
            !viewModel.filter.dietaryPreferences.contains(DietaryPreference.VEGETARIAN) && !viewModel.filter.dietaryPreferences.contains(DietaryPreference.VEGAN)
        )
        none.setOnClick(ClearDietListener(this))

        vegetarian = DietPreferenceItemView(
            this,
            R.string.generic_preference_vegetarian,
            R.drawable.ic_filter_vegetarian,
            viewModel.filter.dietaryPreferences.contains(DietaryPreference.VEGETARIAN)
        )
        vegetarian.setOnClick(VegetarianToggleListener(this))

        vegan = DietPreferenceItemView(this, R.string.generic_preference_vegan, R.drawable.ic_filter_vegan,
            viewModel.filter.dietaryPreferences.contains(DietaryPreference.VEGAN)
        )
        vegan.setOnClick(VeganToggleListener(this))

        findViewById<LinearLayout>(R.id.dietPreferenceContent).apply {
            addView(none)
            addView(vegetarian)
            addView(vegan)
        }

        updateCollectionTime(viewModel.filter)
        findViewById<TextView>(R.id.collectionTimeFrame).setOnClick(OpenCollectionTimeListener(this))
        findViewById<ImageView>(R.id.clearCollectionTime).setOnClick(ResetFilterListener(this))

        // Each observer is registered with this activity as lifecycle owner, so LiveData stops
        // calling it once the activity is destroyed.
        viewModel.stateLiveData.value.observe(this, CategoryObserver(this, 1))
        viewModel.categoriesLiveData.value.observe(this, ObserverDispatcher(this, 1))
        viewModel.dietLiveData.value.observe(this, DispatchingObserver(this, 1))
        viewModel.collectionTimeLiveData.value.observe(this, LiveDataObserverDispatcher(this, 3))

        addDisposable(getInsetsObservable().subscribe(FilterEventConsumer(this, 0)))

        findViewById<Button>(R.id.btnPositive).apply {
            setOnClick {
                finishWithResult(true)
            }
        }

        findViewById<TextView>(R.id.clearButton).apply {
            setOnClick {
                // Replacing the filter object does not touch any view, so every section is redrawn
                // by hand below. Nothing is saved until the positive button is pressed.
                viewModel.filter = StoreFilter(false)

                // If the checked state changes, this fires the HideSoldOutListener attached in
                // onCreate.
                this@FilterActivity.findViewById<AppCompatCheckBox>(R.id.cbHideSoldOut)
                    .setChecked(viewModel.filter.hideSoldOut)
                updateCategoryToggles(viewModel.filter)
                updateDietToggles(viewModel.filter)
                updateCollectionTime(viewModel.filter)
            }
        }

        findViewById<ImageButton>(R.id.closeButton).apply {
            setOnClick {
                finishWithResult(false)
            }
        }

        AnalyticsTracker.trackEvent(AnalyticsEvent.SCREEN_FILTER)
    }

    /**
     * Only save=true persists the filter. Both paths return an empty Intent, so the caller learns
     * only whether to reload. The transition override runs after finish and replaces the default
     * exit animation with a slide toward the bottom.
     */
    fun finishWithResult(save: Boolean) {
        val result = Intent()
        if (save) {
            FilterRepository.save(viewModel.filter)
            setResult(Activity.RESULT_OK, result)
        } else {
            setResult(Activity.RESULT_CANCELED, result)
        }
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom)
    }

    fun updateCategoryToggles(filter: StoreFilter) {
        showAll.updateCheckedState(filter.categories.isEmpty())
        meals.updateCheckedState(filter.categories.contains(Category.MEAL))
        bread.updateCheckedState(filter.categories.contains(Category.BAKED_GOODS))
        groceries.updateCheckedState(filter.categories.contains(Category.GROCERIES))
        other.updateCheckedState(filter.categories.contains(Category.OTHER))
    }

    /**
     * The label and the clear icon are switched together, so the icon is visible only while a time
     * window is set.
     */
    fun updateCollectionTime(filter: StoreFilter) {
        // A window from 00:00 to 24:00 means no collection time restriction
        if ((filter.startHour * 60 + filter.startMinute) == 0 && (filter.endHour * 60 + filter.endMinute) == 1440) {
            findViewById<TextView>(R.id.collectionTime).text =
                resources.getString(R.string.filter_collection_time_default)
            findViewById<ImageView>(R.id.clearCollectionTime).visibility = View.GONE
        } else {
            // The system 12/24-hour setting is read on each call, so the label follows the device
            // setting every time it is redrawn.
            val is24hours = DateFormat.is24HourFormat(this)
            findViewById<TextView>(R.id.collectionTime).text = filter.toCollectionTimeInterval(is24hours).formatRange()
            findViewById<ImageView>(R.id.clearCollectionTime).visibility = View.VISIBLE
        }
    }

    /**
     * Each row is recomputed from the set rather than flipped, so the rows stay consistent
     * whatever state the filter was left in.
     */
    fun updateDietToggles(filter: StoreFilter) {
        none.updateCheckedState(
            !filter.dietaryPreferences.contains(DietaryPreference.VEGETARIAN)
                && !filter.dietaryPreferences.contains(DietaryPreference.VEGAN)
        )

        vegetarian.updateCheckedState(
            filter.dietaryPreferences.contains(DietaryPreference.VEGETARIAN)
        )

        vegan.updateCheckedState(filter.dietaryPreferences.contains(DietaryPreference.VEGAN))
    }

    /**
     * This only sets the checkbox. Once the listener is attached, a change here also reaches
     * HideSoldOutListener.
     */
    fun updateHideSoldOut(filter: StoreFilter) {
        findViewById<AppCompatCheckBox>(R.id.cbHideSoldOut)
            .setChecked(filter.hideSoldOut)
    }

    /**
     * Pressing back ends the screen through finishWithResult(false), the same as the close button,
     * so edits are not saved.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishWithResult(false)
    }
}
