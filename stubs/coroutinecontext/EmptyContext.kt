// Stand-in for kotlin.coroutines.EmptyCoroutineContext under the descriptive name the code uses (the same as ca.i_2).
package coroutinecontext

object EmptyContext : ca.i_2()
