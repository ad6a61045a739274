// Stand-in for the stdlib's check() and CoroutineContext.plus under the short names the code uses.
package oa

import kotlin.coroutines.CoroutineContext

object a_2 {
    @JvmStatic fun b0(value: Boolean) = check(value)
    @JvmStatic fun y0(first: CoroutineContext, second: CoroutineContext) = first + second
}
