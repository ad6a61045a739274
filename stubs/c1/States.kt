// Stand-in for androidx.compose.runtime's mutableStateOf and its long and float states under the short names the
// code uses; hands on to the compose runtime.
package c1

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

object u_2 {
    @JvmStatic fun A(value: Any?) = n1_2(mutableStateOf(value))
}

open class n1_2(state: MutableState<Any?>) : MutableState<Any?> by state

class l1_2(value: Long) {
    private val state = mutableLongStateOf(value)
    fun g() = state.longValue
    fun h(value: Long) {
        state.longValue = value
    }
}

class j1_2(value: Float) {
    private val state = mutableFloatStateOf(value)
    fun g() = state.floatValue
    fun h(value: Float) {
        state.floatValue = value
    }
}
