// Stand-in for kotlin.coroutines.EmptyCoroutineContext under the short name the code uses; hands on to it.
package ca

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class i_2 : CoroutineContext by EmptyCoroutineContext {
    companion object {
        @JvmField val j = i_2()
    }
}
