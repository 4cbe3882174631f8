/*
 * Returns the calling thread's ThreadLocalRandom each time impl is read, instead of holding one
 * shared instance.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : AbstractPlatformRandom() {
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
