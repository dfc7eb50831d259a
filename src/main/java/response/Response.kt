package response

/**
 * The response a [app.call.SuspendAction] gives back.
 */
class Response
