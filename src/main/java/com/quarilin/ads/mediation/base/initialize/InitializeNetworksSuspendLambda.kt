package com.quarilin.ads.mediation.base.initialize

import android.content.Context
import com.yandex.mobile.ads.impl.bz0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts a separate coroutine for each network so that the networks initialize concurrently.
internal suspend fun CoroutineScope.initializeNetworks(
    networks: List<bz0>,
    initializer: MediatedNetworksSdksInitializer,
    context: Context,
) {
    networks.forEach {
        // Returns without waiting; the receiver scope owns these jobs, so one failure cancels the
        // rest unless that scope is supervised.
        launch { initializer.initializeNetwork(context, it) }
    }
}
