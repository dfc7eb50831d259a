/*
 * Defines a contract that turns a Request into a Response.
 */
package app.call

import request.Request
import response.Response

/**
 * 挂起函数
 */

interface SuspendAction {
    /**
     * Must be called from a coroutine or another suspend function.
     */
    suspend fun execute(request: Request): Response
}
