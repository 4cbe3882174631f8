/*
 * Maps repository status codes to readable names: 1 gives "Success", 2 gives "Failure", and any
 * other code gives its number as text.
 */
package app.orderview

object RepositoryStatus {
    const val Success = 1
    const val Failure = 2
}

object ErrorState {
    fun statusName(status: Int): String = when (status) {
        RepositoryStatus.Success -> "Success"
        RepositoryStatus.Failure -> "Failure"
        else -> status.toString()
    }
}
