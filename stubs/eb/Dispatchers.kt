// Stand-in for kotlinx.coroutines' Default and IO dispatchers under the short names the code uses; hands on to them.
package eb

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class e_2(private val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext) = dispatcher.isDispatchNeeded(context)
    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
}

open class d_2 : e_2(Dispatchers.IO) {
    companion object {
        @JvmField val l = d_2()
    }
}
