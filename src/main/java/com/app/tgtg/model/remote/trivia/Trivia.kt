/*
 * Describes one weekly content card as Android string and drawable resource IDs, and makes it
 * Parcelable by hand. getTrivia maps a week number to a fixed card and falls back to a default
 * card for weeks it does not list. writeToParcel and CREATOR.createFromParcel must write and read
 * the same fields in the same order. Each of the two nullable IDs travels as a presence flag,
 * followed by the value only when it is present. A new field has to be added to both methods at
 * the same position.
 */
package com.app.tgtg.model.remote.trivia

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.app.tgtg.R
import app.util.getWeekOfYear

/**
 * Fields hold resource IDs, not text or images. shareableTitle defaults to -1, image and question
 * may be null, and title, background and description have no defaults.
 */
data class Trivia(
        val category: TriviaCategory = TriviaCategory.DEFAULT,
        @StringRes val title: Int,
        @StringRes val shareableTitle: Int = -1,
        @DrawableRes val image: Int? = null,
        @DrawableRes val background: Int,
        @StringRes val question: Int? = null,
        @StringRes val description: Int
    ) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Trivia> = object : Parcelable.Creator<Trivia> {
            override fun createFromParcel(parcel: Parcel): Trivia {
                // Named arguments are evaluated in the order written here, not in constructor
                // order, so this list must mirror the write order in writeToParcel. For image and
                // question the flag int is read first: 0 means null and nothing more is read,
                // otherwise the next int is the ID. valueOf throws if the stored name matches no
                // TriviaCategory constant, and !! throws if the string read is null.
                return Trivia(
                    category = TriviaCategory.valueOf(parcel.readString()!!),
                    title = parcel.readInt(),
                    shareableTitle = parcel.readInt(),
                    image = if (parcel.readInt() == 0) null else parcel.readInt(),
                    background = parcel.readInt(),
                    question = if (parcel.readInt() == 0) null else parcel.readInt(),
                    description = parcel.readInt()
                )
            }

            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int): Array<Trivia?> {
                return arrayOfNulls<Trivia?>(size)
            }
        }

        /**
         * Builds a new Trivia for the given week. Each case is a distinct constant, so branch
         * order has no effect. Weeks 29, 30, 33, 34 and 36 give TRIVIA cards with a question.
         * Weeks 21 to 28, 31, 32 and 35 give INFO cards without one. Any other value, such as 37
         * or 0, reaches else and gets the DEFAULT card built from the week-16 resources. For
         * example, getTrivia(35) returns the INFO card with the week-35 resources. No branch sets
         * shareableTitle, so it is always -1 here, and no branch uses SHAREABLE.
         */
        fun getTrivia(weeknumber: Int): Trivia = when (weeknumber) {
            29 -> Trivia(
                category = TriviaCategory.TRIVIA,
                title = R.string.trivia_week_29_title,
                background = R.drawable.w_29_discover,
                image = R.drawable.w_29_content,
                question = R.string.trivia_week_29_question,
                description = R.string.trivia_week_29_description
            )
            30 -> Trivia(
                category = TriviaCategory.TRIVIA,
                title = R.string.trivia_week_30_title,
                background = R.drawable.w_30_discover,
                image = R.drawable.w_30_content,
                question = R.string.trivia_week_30_question,
                description = R.string.trivia_week_30_description
            )
            21 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_21_title,
                background = R.drawable.w_21_leek_recipe_discover_image_min,
                image = R.drawable.w_21_leek_recipe_content_image_min,
                description = R.string.trivia_week_21_description
            )
            22 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_22_title,
                background = R.drawable.w_22_storage_recipe_discover_image_min,
                image = R.drawable.w_22_storage_recipe_content_image_min,
                description = R.string.trivia_week_22_description
            )
            23 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_23_title,
                background = R.drawable.w_23_discover,
                image = R.drawable.w_23_content,
                description = R.string.trivia_week_23_description
            )
            24 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_24_title,
                background = R.drawable.w_24_discover,
                image = R.drawable.w_24_content,
                description = R.string.trivia_week_24_description
            )
            25 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_25_title,
                background = R.drawable.w_25_discover,
                image = R.drawable.w_25_content,
                description = R.string.trivia_week_25_description
            )
            26 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_26_title,
                background = R.drawable.w_26_discover,
                image = R.drawable.w_26_content,
                description = R.string.trivia_week_26_description
            )
            27 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_27_title,
                background = R.drawable.w_27_discover,
                image = R.drawable.w_27_content,
                description = R.string.trivia_week_27_description
            )
            28 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_28_title,
                background = R.drawable.w_28_discover,
                image = R.drawable.w_28_content,
                description = R.string.trivia_week_28_description
            )
            31 -> {
                Trivia(
                    category = TriviaCategory.INFO,
                    title = R.string.trivia_week_31_title,
                    background = R.drawable.w_31_discover,
                    image = R.drawable.w_31_content,
                    description = R.string.trivia_week_31_description
                )
            }
            32 -> Trivia(
                category = TriviaCategory.INFO,
                title = R.string.trivia_week_32_title,
                background = R.drawable.w_32_discover,
                image = R.drawable.w_32_content,
                description = R.string.trivia_week_32_description
            )
            35 -> {
                Trivia(
                    category = TriviaCategory.INFO,
                    title = R.string.trivia_week_35_title,
                    background = R.drawable.w_35_discover,
                    image = R.drawable.w_35_content,
                    description = R.string.trivia_week_35_description
                )
            }
            33 -> Trivia(
                category = TriviaCategory.TRIVIA,
                title = R.string.trivia_week_33_title,
                background = R.drawable.w_33_discover,
                image = R.drawable.w_33_content,
                question = R.string.trivia_week_33_question,
                description = R.string.trivia_week_33_description
            )
            34 -> {
                Trivia(
                    category = TriviaCategory.TRIVIA,
                    title = R.string.trivia_week_34_title,
                    background = R.drawable.w_34_discover,
                    image = R.drawable.w_34_content,
                    question = R.string.trivia_week_34_question,
                    description = R.string.trivia_week_34_description
                )
            }
            36 -> {
                Trivia(
                    category = TriviaCategory.TRIVIA,
                    title = R.string.trivia_week_36_title,
                    background = R.drawable.w_36_discover,
                    image = R.drawable.w_36_content,
                    question = R.string.trivia_week_36_question,
                    description = R.string.trivia_week_36_description
                )
            }
            else -> Trivia(
                category = TriviaCategory.DEFAULT,
                title = R.string.trivia_week_16_title,
                background = R.drawable.w_16_discover_image_min,
                image = R.drawable.w_16_content_image_min,
                description = R.string.trivia_week_16_description
            )
        }

        /**
         * Set from getWeekOfYear() when the companion object is first initialised, and
         * reassignable afterwards. getTrivia does not read it; callers pass the week themselves.
         */
        var DEBUG_weekNumber: Int = getWeekOfYear()
    }

    /**
     * Writes the fields in the fixed order that createFromParcel reads back. category is stored as
     * its enum name, so renaming a constant breaks reading parcels written under the old name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category.name)
        out.writeInt(title)
        out.writeInt(shareableTitle)

        // A 1 flag precedes the image ID and a lone 0 marks null, so the reader knows whether a
        // second int follows. For example, image = null writes just 0, and background comes next.
        if (image != null) {
            out.writeInt(1)
            out.writeInt(image)
        } else {
            out.writeInt(0)
        }

        out.writeInt(background)

        // Uses the same flag scheme as image: a null question writes only 0, otherwise 1 followed
        // by the ID.
        if (question != null) {
            out.writeInt(1)
            out.writeInt(question)
        } else {
            out.writeInt(0)
        }

        out.writeInt(description)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
