/*
 * Starts SDK setup for mediated ad networks from an hu1 configuration. It has a bidding path and a
 * mediation path, and each runs in its own coroutine on the caller's scope. Both paths map their
 * network lists through rx0 into bz0 values. initializeNetwork gets an initializer for each
 * network from qx0 and reports the outcome through ep0. Two process-wide flags in the companion
 * object make each path do its work at most once, however many instances or calls there are.
 */
package com.quarilin.ads.mediation.base.initialize

import android.content.Context
import com.yandex.mobile.ads.impl.bz0
import com.yandex.mobile.ads.impl.ep0
import com.yandex.mobile.ads.impl.hu1
import com.yandex.mobile.ads.impl.ik1
import com.yandex.mobile.ads.impl.l9
import com.yandex.mobile.ads.impl.ny0
import com.yandex.mobile.ads.impl.pk
import com.yandex.mobile.ads.impl.qk
import com.yandex.mobile.ads.impl.qx0
import com.yandex.mobile.ads.impl.rx0
import com.yandex.mobile.ads.impl.zu1
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class MediatedNetworksSdksInitializer @JvmOverloads constructor(
    private val sdkEnvironmentModule: zu1,
    private val biddingNetworksProvider: pk = pk(),
    private val prefetchedMediationNetworkMapper: ik1 = ik1(),
    private val paramsParser: ny0 = ny0(),
    private val adapterMapper: rx0 = rx0(paramsParser),
    private val mediatedAdapterInitializerProvider: qx0 = qx0(paramsParser)
) {

    fun initialize(
        context: Context,
        sdkConfiguration: hu1,
        coroutineScope: CoroutineScope
    ) {
        // When l() returns null, nothing is launched. Otherwise the same qk value feeds both
        // paths.
        val mediationSettings = sdkConfiguration.l() ?: return

        if (sdkConfiguration.Z()) {
            // The two launches are independent, so neither waits for the other, and either may run
            // alone depending on Z() and h0().
            coroutineScope.launch {
                initializeBiddingNetworks(
                    context = context,
                    biddingSettings = mediationSettings
                )
            }
        }

        if (sdkConfiguration.h0()) {
            coroutineScope.launch {
                initializeMediationNetworks(
                    context = context,
                    mediationSettings = mediationSettings
                )
            }
        }
    }

    private suspend fun initializeBiddingNetworks(
        context: Context,
        biddingSettings: qk
    ) {
        // Runs only once per process
        if (biddingInitialized.getAndSet(false)) {
            val networks = biddingSettings.d()?.e()?.flatMap { it.e() } ?: emptyList()
            val mediationNetworks = networks.map { network ->
                bz0(network.d(), network.e(), null, null, null, null, null)
            }
            val adapters = adapterMapper.a(mediationNetworks)

            // coroutineScope returns only after the loop ends, and forEach calls initializeNetwork
            // for one network at a time.
            coroutineScope {
                adapters.forEach { initializeNetwork(context = context, network = it) }
            }
        }
    }

    private suspend fun initializeMediationNetworks(
        context: Context,
        mediationSettings: qk
    ) {
        // Runs only once per process
        if (mediationInitialized.getAndSet(false)) {
            val mediationNetworks = mediationSettings.c()
                .flatMap(l9::f)
            val adapters = adapterMapper.a(mediationNetworks)
            coroutineScope {
                initializeNetworks(adapters, this@MediatedNetworksSdksInitializer, context)
            }
        }
    }

    internal suspend fun initializeNetwork(
        context: Context,
        network: bz0
    ) {
        paramsParser.b(network)
        mediatedAdapterInitializerProvider
            .a(context, network, sdkEnvironmentModule)
            ?.initialize(context, network.i())
            .let { initializationResult ->
                when (initializationResult) {
                    is MediatedAdapterInitializationResult.Success -> {
                        ep0.a()
                    }

                    is MediatedAdapterInitializationResult.Failure -> {
                        ep0.b()
                    }

                    // Null occurs when a(...) yields no initializer, and it is reported through
                    // ep0.b() just like a Failure.
                    null -> {
                        ep0.b()
                    }
                }
            }
    }

    companion object {
        private val biddingInitialized = AtomicBoolean(true)
        private val mediationInitialized = AtomicBoolean(true)
    }
}
