// Stand-in for androidx.compose.runtime's mutableStateOf under the descriptive names the code uses (the same as c1.u_2.A).
package runtime

import androidx.compose.runtime.MutableState

class PrefsStore(state: MutableState<Any?>) : c1.n1_2(state)

object StateFactory {
    @JvmStatic fun mutableStateOf(value: Any?) = PrefsStore(androidx.compose.runtime.mutableStateOf(value))
}
