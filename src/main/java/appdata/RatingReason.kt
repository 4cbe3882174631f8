/*
 * Reasons a user can pick when rating an order, each pairing a label string resource with a fixed
 * analytics key. The prefix sorts the entries into three groups: bag content and store experience
 * for bad ratings, and good rating reasons for positive ones. Each key is a literal string
 * independent of the constant's name, so renaming a constant leaves its key unchanged.
 */
package appdata

import androidx.annotation.StringRes
import com.app.tgtg.R

/**
 * Constants appear in declaration order in values() and ordinal, so inserting an entry mid-list
 * shifts the ordinals of all later ones.
 */
enum class RatingReason(@StringRes val labelRes: Int, val analyticsKey: String) {

    /*
     * Bad Rating Reason
     */

    // Bag Content
    CONTENT_NOTHING_IN_PARTICULAR(
        R.string.order_rating_bottomsheet_content_nothing_in_particular,
        "BagContent_Nothing_Wrong"
    ),

    /**
     * Bad-rating keys start with their group name followed by capitalised words joined by
     * underscores; the nothing-in-particular entries use Nothing_Wrong in the key.
     */
    CONTENT_NOT_ENOUGH_FOOD(
        R.string.order_rating_bottomsheet_content_not_enough,
        "BagContent_Not_Enough_Food"
    ),

    CONTENT_NOT_FRESH(
        R.string.order_rating_bottomsheet_content_not_fresh,
        "BagContent_Not_Fresh"
    ),

    CONTENT_BAD_TASTE(
        R.string.order_rating_bottomsheet_content_bad_taste,
        "BagContent_Bad_Taste"
    ),

    CONTENT_EXPECTED_SOMETHING_ELSE(
        R.string.order_rating_bottomsheet_content_expected_something_else,
        "BagContent_Expected_Something_Else"
    ),

    CONTENT_NOT_ENOUGH_VARIETY(
        R.string.order_rating_bottomsheet_content_not_enough_variety,
        "BagContent_Not_Enough_Variety"
    ),

    CONTENT_OTHER_REASON(
        R.string.order_rating_bottomsheet_content_other_reason,
        "BagContent_Other_Reason"
    ),

    // Store Experience
    STOREEXPERIENCE_NOTHING_IN_PARTICULAR(
        R.string.order_rating_bottomsheet_service_nothing_in_particular,
        "StoreExperience_Nothing_Wrong"
    ),

    STOREEXPERIENCE_UNTRAINED_STAFF(
        R.string.order_rating_bottomsheet_service_untrain_staff,
        "StoreExperience_Untrained_Staff"
    ),

    STOREEXPERIENCE_FELT_UNWELCOME(
        R.string.order_rating_bottomsheet_service_felt_unwelcome,
        "StoreExperience_Felt_Unwelcome"
    ),

    STOREEXPERIENCE_SWIPING_CONFUSION(
        R.string.order_rating_bottomsheet_service_swiping_confusion,
        "StoreExperience_Swiping_Confusion"
    ),

    STOREEXPERIENCE_LONG_WAIT(
        R.string.order_rating_bottomsheet_service_long_wait,
        "StoreExperience_Long_Wait"
    ),

    /**
     * The constant says PACKING while the key says Packaging, so a lookup by key must use
     * analyticsKey and not the constant name.
     */
    STOREEXPERIENCE_BAD_PACKING(
        R.string.order_rating_bottomsheet_service_bad_packaging,
        "StoreExperience_Bad_Packaging"
    ),

    STOREEXPERIENCE_OTHER_REASON(
        R.string.order_rating_bottomsheet_service_other_reason,
        "StoreExperience_Other_Reason"
    ),


    /*
     * Good Rating Reason
     */
    GOOD_RATING_REASON_GREAT_VALUE(
        R.string.order_rating_bottomsheet_positive_feedback_great_value,
        "PositiveFeedback_great_value"
    ),

    /**
     * Positive keys use lowercase words after the prefix, unlike the bad-rating keys. This key
     * says quantity where the constant says AMOUNT.
     */
    GOOD_RATING_REASON_GREAT_AMOUNT(
        R.string.order_rating_bottomsheet_positive_feedback_great_amount,
        "PositiveFeedback_great_quantity"
    ),

    GOOD_RATING_REASON_DELICIOUS_FOOD(
        R.string.order_rating_bottomsheet_positive_feedback_delicous_food,
        "PositiveFeedback_delicious_food"
    ),

    GOOD_RATING_REASON_FRIENDLY_STAFF(
        R.string.order_rating_bottomsheet_positive_feedback_friendly_staff,
        "PositiveFeedback_friendly_staff"
    ),

    GOOD_RATING_REASON_GREAT_VARIETY(
        R.string.order_rating_bottomsheet_positive_feedback_great_variety,
        "PositiveFeedback_great_variety"
    ),

    /**
     * Last positive reason; with no enum body after it, no semicolon follows the list.
     */
    GOOD_RATING_REASON_QUICK_COLLECTION(R.string.order_rating_bottomsheet_positive_feedback_quick_collection,
        "PositiveFeedback_quick_collection"
    )
}
