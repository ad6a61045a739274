// Stand-in for kotlinx.coroutines' launch and Dispatchers.Default under the descriptive names the code uses (xa.a0_2.u).
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlin.coroutines.CoroutineContext

object Launcher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
        xa.a0_2.u(scope, context, start, block, mask)
}

object Dispatch {
    @JvmField val DEFAULT = scheduler.DefaultDispatcher()
}
