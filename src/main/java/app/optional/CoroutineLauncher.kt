/*
 * Wraps a nullable value; get throws NoSuchElementException when the value is null, so check
 * isPresent first.
 */
package app.optional

import java.util.NoSuchElementException

class CoroutineLauncher<T>(val value: T?) {

    val get: T
        get() {
            if (value == null) throw NoSuchElementException("No value present")
            return value
        }

    fun isPresent(): Boolean = value != null

    companion object {
        private val EMPTY: CoroutineLauncher<*> = CoroutineLauncher(null)

        fun <T : Any> of(value: T): CoroutineLauncher<T> = CoroutineLauncher(value)

        @Suppress("UNCHECKED_CAST")
        fun <T> empty(): CoroutineLauncher<T> {
            // Every type shares one null-valued instance, so this unchecked cast never exposes a
            // wrong-typed value.
            return EMPTY as CoroutineLauncher<T>
        }

    }
}
