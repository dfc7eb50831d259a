package app.base

/**
 * Base of the connection settings holders.
 */
open class ConnectionBase
