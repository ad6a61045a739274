// Stand-in for kotlinx.coroutines' MutableStateFlow, StateFlow, stateIn, SharingStarted and the paging cache's flow
// under the descriptive names the code uses (the same things as ab.m1_2 and ab.u0_2).
package flow

import androidx.paging.PagingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.DEFAULT_CONCURRENCY
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class StateHolder(flow: MutableStateFlow<Any?>) : ab.m1_2(flow) {
    fun updateState(expected: Any?, value: Any?): Boolean {
        this.value = value
        return true
    }
}

class ReadOnlyState(flow: StateFlow<Any?>) : ab.u0_2(flow)

object StateFlows {
    @JvmStatic fun mutableState(value: Any?) = StateHolder(MutableStateFlow(value))

    @JvmStatic
    fun stateIn(flow: Flow<Any?>, scope: CoroutineScope, started: SharingStarted, initial: Any?) =
        ReadOnlyState(flow.stateIn(scope, started, initial))
}

object SharingPolicies {
    @JvmStatic fun of(mask: Int) = SharingStarted.WhileSubscribed(5000)
}

@OptIn(FlowPreview::class)
object FlowDefaults {
    @JvmField val CONCURRENCY = DEFAULT_CONCURRENCY
}

class SharedStream(flow: Flow<PagingData<Any>>) : Flow<PagingData<Any>> by flow
