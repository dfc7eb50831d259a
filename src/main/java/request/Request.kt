package request

/**
 * A request handed to [app.call.SuspendAction].
 */
class Request
