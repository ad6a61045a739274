// Stand-in for kotlinx.coroutines' MutableStateFlow, StateFlow, stateIn, SharingStarted and the paging cache's flow
// under the descriptive names the code uses.
package flow

import androidx.paging.PagingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class StateHolder(flow: MutableStateFlow<Any?>) : MutableStateFlow<Any?> by flow {
    /**
     * Always sets and returns true, unlike MutableStateFlow.compareAndSet, which fails when the
     * current value differs from expected.
     */
    fun updateState(expected: Any?, value: Any?): Boolean {
        this.value = value
        return true
    }
}

class ReadOnlyState(flow: StateFlow<Any?>) : StateFlow<Any?> by flow

object StateFlows {
    @JvmStatic fun mutableState(value: Any?) = StateHolder(MutableStateFlow(value))

    @JvmStatic
    fun stateIn(flow: Flow<Any?>, scope: CoroutineScope, started: SharingStarted, initial: Any?) =
        ReadOnlyState(flow.stateIn(scope, started, initial))
}

object SharingPolicies {
    @JvmStatic fun of(mask: Int) = SharingStarted.WhileSubscribed(5000)
}

class SharedStream(flow: Flow<PagingData<Any>>) : Flow<PagingData<Any>> by flow
