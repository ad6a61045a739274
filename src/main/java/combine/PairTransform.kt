/*
 * Runs as the transform of a two-flow combine and returns a Pair of the newest value from each
 * flow, in argument order.
 */
package combine

import kotlin.coroutines.Continuation

/** Pairs the latest values of two combined flows. */
class PairTransform(val arity: Int, continuation: Continuation<*>?) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(first: Any?, second: Any?): Any? = Pair(first, second)
}
