/*
 * Builds a ConnectionHandler, runs the caller's block on it as receiver, then wraps the configured
 * handler in a ConfiguredConnection.
 */
package app.http

import app.base.ConfigurationResult
import app.base.ConfigurerContract

object ConnectionConfigurer : ConfigurerContract<ConnectionHandler> {
    override fun configure(block: ConnectionHandler.() -> Unit): ConfigurationResult = ConnectionHandler().run {
        block()
        ConfiguredConnection(this)
    }
}
