/*
 * Abstract base for a main-thread coroutine dispatcher that also supports delays.
 */
package mainhandler

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
abstract class MainDispatcherBase : kotlinx.coroutines.MainCoroutineDispatcher(), kotlinx.coroutines.Delay
