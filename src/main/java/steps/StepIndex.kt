/*
 * Example: step 1 gives index 0, step 3 gives index 2.
 */
package steps

/**
 * Maps the rating sheet's step counter, which starts at 1, to the index of its branch.
 */
object StepIndex {
    fun ordinalOf(step: Int): Int = step - 1
}
