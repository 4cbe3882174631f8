/*
 * Result wrapper that carries an integer status, optional data and an optional error. Equality
 * uses all three fields, and toString names the status through ErrorState.
 */
package app.orderview

// region RepositoryResult

class RepositoryResult<T>(val status: Int, val data: T?, val error: Throwable?) {
    companion object {
        fun<T> error(error: Throwable, data: T?): RepositoryResult<T> {
            // status 2 marks an error
            return RepositoryResult(
                2,
                data,
                error
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RepositoryResult<*>) return false

        if (status != other.status) return false
        if (data != other.data) return false
        // Throwable does not override equals, so errors compare by identity.
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        // the status is hashed by its position, one below its value
        var result = status - 1
        // Example: status 2 with null data and a null error hashes to (1*31+0)*31+0 = 961.
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RepositoryResult(status=${ErrorState.statusName(status)}, data=$data, error=$error)"
    }
}
