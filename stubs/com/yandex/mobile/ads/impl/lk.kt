// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * A bidding network: adapter name ([d]) and parameters ([e]).
 */
class lk(private val adapter: String?, private val parameters: Map<String, String>?) {
    fun d(): String? = adapter

    fun e(): Map<String, String>? = parameters
}
