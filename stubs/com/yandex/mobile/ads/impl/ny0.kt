// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * Reads a network's parameters.
 */
class ny0 {
    fun b(network: bz0): Map<String, String> = network.i()
}
