/*
 * Checks that a mediated-network initializer runs its initialization passes only once per process.
 * The success and failure counters on ep0 are process-wide, so the test reads them first and
 * asserts only on how far they moved. Two calls on one initializer must together move them by a
 * fixed amount, and a later call on a new instance must move them no further.
 */
package com.quarilin

import com.quarilin.ads.mediation.base.initialize.MediatedNetworksSdksInitializer
import com.yandex.mobile.ads.impl.bz0
import com.yandex.mobile.ads.impl.ep0
import com.yandex.mobile.ads.impl.hu1
import com.yandex.mobile.ads.impl.l9
import com.yandex.mobile.ads.impl.lk
import com.yandex.mobile.ads.impl.mk
import com.yandex.mobile.ads.impl.ok
import com.yandex.mobile.ads.impl.qk
import com.yandex.mobile.ads.impl.zu1
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediationTest {
    @Test
    fun biddingAndMediationPassesRunOncePerProcess() {
        val app = RuntimeEnvironment.getApplication()
        val mediation = l9(listOf(bz0("net-a", mapOf("id" to "1"), null, null, null, null, null), bz0(null, mapOf("id" to "2"), null, null, null, null, null)))
        val bidding = ok(listOf(mk(listOf(lk("net-b", mapOf("id" to "3")), lk("net-c", emptyMap())))))
        val initializer = MediatedNetworksSdksInitializer(zu1())
        // Baselines are taken before any call, since earlier tests in the same process may already
        // have moved these counters.
        val successes = ep0.successes.get()
        val failures = ep0.failures.get()
        // The first call passes null where the second passes the qk configuration. Together the
        // two calls must add exactly two successes and two failures.
        runBlocking { initializer.initialize(app, hu1(null, true, true), this) }
        runBlocking { initializer.initialize(app, hu1(qk(listOf(mediation), bidding), true, true), this) }
        assertEquals(2, ep0.successes.get() - successes)
        assertEquals(2, ep0.failures.get() - failures)
        // A fresh initializer given the same configuration must add nothing: the combined movement
        // stays at four, so the once-only rule holds across instances.
        runBlocking { MediatedNetworksSdksInitializer(zu1()).initialize(app, hu1(qk(listOf(mediation), bidding), true, true), this) }
        assertEquals(4, ep0.successes.get() + ep0.failures.get() - successes - failures)
    }
}
