package mainhandler

/**
 * Combines both base types so one object serves as the main dispatcher.
 */
abstract class MainDispatcherBase : rl.i1(), rl.g0_2
