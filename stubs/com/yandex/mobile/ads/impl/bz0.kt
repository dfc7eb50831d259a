// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * A mediated network: its adapter name and parameters; the other fields stay unused here.
 */
class bz0(
    private val adapter: String?,
    private val parameters: Map<String, String>?,
    a: String?,
    b: String?,
    f: String?,
    g: String?,
    h: String?,
) {
    fun c(): String? = adapter

    fun i(): Map<String, String> = parameters.orEmpty()
}
