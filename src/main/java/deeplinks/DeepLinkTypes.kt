/*
 * Maps the two deep link type codes to and from their names.
 */
package deeplinks

import androidx.annotation.IntDef

/**
 * A deep link's type: 1 when its URI parsed into a payload, 2 when it did not. Parcelled by name.
 */
@IntDef(1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class DeepLinkTypes {
    companion object {
        private val names = mapOf(1 to "PAYLOAD", 2 to "INVALID")

        /**
         * Unknown codes, such as 3, are named INVALID.
         */
        fun toName(type: Int): String = names[type] ?: "INVALID"

        /**
         * Unknown or null names give 2; the match is exact, so a lower-case payload also gives 2.
         */
        fun fromName(name: String?): Int = names.entries.firstOrNull { it.value == name }?.key ?: 2
    }
}
