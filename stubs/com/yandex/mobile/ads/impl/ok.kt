// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * Bidding settings: its ad unit groups.
 */
class ok(private val groups: List<mk>?) {
    fun e(): List<mk>? = groups
}
