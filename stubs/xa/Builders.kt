// Stand-in for kotlinx.coroutines' runBlocking under the short name the code uses; hands on to it. The real
// runBlocking declares InterruptedException, which PlayerViewModel.preparePlayer, calling it from Java, does not.
package xa

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

object a0_2 {
    @JvmStatic
    fun y(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? = runBlocking(context, block)
}
