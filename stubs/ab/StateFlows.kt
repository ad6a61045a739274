// Stand-in for kotlinx.coroutines' MutableStateFlow and its read-only view under the short names the code uses.
package ab

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object z0_2 {
    @JvmStatic fun c(value: Any?) = m1_2(MutableStateFlow(value))
}

open class m1_2(flow: MutableStateFlow<Any?>) : MutableStateFlow<Any?> by flow {
    fun m(value: Any?) {
        this.value = value
    }
}

open class u0_2(flow: StateFlow<Any?>) : StateFlow<Any?> by flow
