package start

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The start command: runs the app in Robolectric (see [StartRun]).
 * Arguments: view-id names to tap in order, or `id=text` to type into a field, e.g.
 * `mvn -q exec:exec -Dtaps="btnEmail emailInput=ann@example.com btnSignup"`; `{pin}` is the mailed log-in PIN.
 */
fun main(args: Array<String>) {
    System.setProperty("start.taps", args.joinToString(" ").trim())
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
