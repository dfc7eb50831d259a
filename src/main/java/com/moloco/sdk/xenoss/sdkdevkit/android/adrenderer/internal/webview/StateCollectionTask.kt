package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Collects one Compose state and mirrors its updates into a [MutableStateFlow].
 */
internal class StateCollectionTask(
    private val state: MutableState<Boolean>,
    private val stateFlow: MutableStateFlow<Boolean>,
) {
    /**
     * Collects state updates until the surrounding coroutine is cancelled.
     */
    suspend fun collectState() {
        // The read must happen inside the snapshotFlow block so the snapshot system tracks it; the
        // current value is emitted first, then only values differing from the last.
        snapshotFlow { readState(state) }.collect(StateFlowWriter(stateFlow))
    }

    companion object {
        /**
         * Reads the current value of [state].
         *
         * @param state Compose state.
         * @return latest state value.
         */
        fun readState(state: MutableState<Boolean>): Boolean = state.value
    }
}
