// Stand-in for kotlinx.coroutines' launch, runBlocking, Job, Dispatchers.Default and NonCancellable under the
// short names the code uses; hands on to kotlinx.coroutines.
package xa

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object a0_2 {
    @JvmStatic
    fun u(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int) =
        o1_2(scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block))

    @JvmStatic
    fun y(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? = runBlocking(context, block)
}

interface h1_2 {
    fun d(cause: CancellationException?)
}

class o1_2(@JvmField val job: Job) : h1_2 {
    override fun d(cause: CancellationException?) = job.cancel(cause)
}

object k0_2 {
    @JvmField val a: eb.e_2 = coroutines.Dispatch.DEFAULT
}

object k1_2 : Job by NonCancellable {
    @JvmField val k: k1_2 = this
}
