package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Writes Compose snapshot state values into a [MutableStateFlow].
 */
internal class StateFlowWriter(
    private val stateFlow: MutableStateFlow<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        publish(value)
    }

    /**
     * Publishes an already-read state value into the underlying [MutableStateFlow].
     *
     * @param value latest value observed from the Compose state.
     */
    suspend fun publish(value: Boolean) {
        // Assigning a value equal to the current one does not notify collectors, because StateFlow
        // conflates updates by equality.
        stateFlow.value = value
    }
}
