/*
 * Declares an abstract coroutine scope type that adds no members.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

abstract class j_2: CoroutineScope {}
