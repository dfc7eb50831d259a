// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts and logs network initializations: [a] a success, [b] a failure.
 */
object ep0 {
    val successes = AtomicInteger()
    val failures = AtomicInteger()

    fun a() {
        Log.d("Mediation", "network initialized, ${successes.incrementAndGet()} so far")
    }

    fun b() {
        Log.d("Mediation", "network failed to initialize, ${failures.incrementAndGet()} so far")
    }
}
