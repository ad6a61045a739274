// Stand-in for kotlinx.coroutines' Default and IO dispatchers under the descriptive names the code uses (eb.e_2, eb.d_2).
package scheduler

import kotlinx.coroutines.Dispatchers

open class DefaultDispatcher : eb.e_2(Dispatchers.Default)

object IoDispatcher : eb.d_2()
