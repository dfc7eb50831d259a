package app.base

/**
 * Builds a connection setup from settings that [configure]'s block writes into a [T].
 */
interface ConfigurerContract<T> {
    fun configure(block: T.() -> Unit): ConfigurationResult
}
